/*
 * Privacy URL callback; the empty default lets implementers skip the result.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.PackageDetailBean;
import com.plugin.sdk.base.BaseOnDetailListener;

public interface OnPrivacyUrlDetailListener extends BaseOnDetailListener {
    default void onSuccessPrivacyUrl(PackageDetailBean packageDetailBean) {
    }
}
