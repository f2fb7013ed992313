/*
 * Callback that receives progress as total and completed counts, plus an int status.
 */
package com.fenmevel.core.listener;

public interface DownProcessListener{
    public void process(final long total, final long completed);
    public void status(final int status);
}
