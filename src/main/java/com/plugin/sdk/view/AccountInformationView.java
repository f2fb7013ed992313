/*
 * View callbacks for account cancellation and phone change; both default to empty bodies.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.UserBean;
import com.plugin.sdk.base.BaseView;

/**
 * @Description -  账号信息视图回调
 **/
public interface AccountInformationView extends BaseView {
    default void addAccountCancellation() { };

    default void addChangePhone(UserBean userBean) { };
}
