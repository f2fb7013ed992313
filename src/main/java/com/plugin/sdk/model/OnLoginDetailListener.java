/*
 * Login callbacks that each receive the UserBean parsed from the server reply.
 */
package com.plugin.sdk.model;

import com.fenmevel.core.model.UserBean;
import com.plugin.sdk.base.BaseOnDetailListener;

public interface OnLoginDetailListener extends BaseOnDetailListener {

    void onSuccessPhoneNumberOperatorLogin(UserBean userBean);

    void onSuccessChannelLogin(UserBean userBean);

}
