/*
 * Abstract base that keeps MethodPasserCallback's empty default onPass and onFail unchanged.
 */
package com.plugin.sdk.base;

import com.plugin.sdk.callback.MethodPasserCallback;

public abstract class BaseMethodPasser implements MethodPasserCallback {
}
