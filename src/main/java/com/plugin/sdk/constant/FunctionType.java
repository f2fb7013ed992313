/*
 * Three feature kinds; ordinal() and values() follow this declaration order.
 */
package com.plugin.sdk.constant;

public enum FunctionType {
    GMStore, ResourcesStore, SuperDiscount
}
