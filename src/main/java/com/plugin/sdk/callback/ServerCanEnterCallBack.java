/*
 * Reports as one boolean whether the requested server can be entered.
 */
package com.plugin.sdk.callback;

public interface ServerCanEnterCallBack {
    void canEnterListen(boolean canOnServer);
}
