/*
 * Callback that hands a PayBean back during a login data exchange.
 */
package com.plugin.sdk.callback;

import com.fenmevel.core.model.PayBean;

public interface LoginDataCallBack {

    void userBeanReturn(PayBean payBean);

}
