/*
 * Declares the single request for the user-agreement address, answered through a view.
 */
package com.plugin.sdk.persenter;

import com.plugin.sdk.view.PrivacyUrlView;

public interface PrivacyUrlPresenter {

    /**
     * 获取用户协议地址
     *
     * @param privacyUrlView View层
     */
    void loadPrivacyUrl(PrivacyUrlView privacyUrlView);
}
