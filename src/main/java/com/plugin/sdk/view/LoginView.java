/*
 * View callbacks that receive a UserBean after channel login or token login; both default to doing
 * nothing.
 */
package com.plugin.sdk.view;

import com.fenmevel.core.model.UserBean;
import com.plugin.sdk.base.BaseView;

/**
 * @Description -  设备登录视图回调
 **/
public interface LoginView extends BaseView {

    default void addChannelLogin(UserBean userBean) { };

    default void addTokenLogin(UserBean userBean) { };

}
