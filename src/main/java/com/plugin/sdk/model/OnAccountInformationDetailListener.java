/*
 * Account callbacks: the updated UserBean after a phone change, and a bare notice after
 * cancellation.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.UserBean;
import com.plugin.sdk.base.BaseOnDetailListener;

public interface OnAccountInformationDetailListener extends BaseOnDetailListener {
    void onSuccessChangePhone(UserBean userBean);

    void onSuccessAccountCancellation();
}
