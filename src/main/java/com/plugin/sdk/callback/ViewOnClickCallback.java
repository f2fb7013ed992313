/*
 * Click callback with default no-op handlers, with and without an item position.
 */
package com.plugin.sdk.callback;

public interface ViewOnClickCallback {
    default void onClick(int position) {

    }

    default public void onClick() {
    }
}
