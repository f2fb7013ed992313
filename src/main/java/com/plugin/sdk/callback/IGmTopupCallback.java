/*
 * Callback handed to MWChannels.openGMStore, reporting a top-up click through onTopupClick.
 */
package com.plugin.sdk.callback;

public interface IGmTopupCallback {
    void onTopupClick();
}
