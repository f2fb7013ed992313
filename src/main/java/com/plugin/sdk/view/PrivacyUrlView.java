/*
 * Single required callback taking a PackageDetailBean; it does not extend BaseView.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.PackageDetailBean;

/**
 * @Description -  隐私政策地址视图回调
 **/
public interface PrivacyUrlView {
    void addPrivacyUrl(PackageDetailBean packageDetailBean);
}
