/*
 * Contract for account requests that change the bound mobile number or cancel the account, with
 * results sent to one listener.
 */
package com.plugin.sdk.model;

public interface AccountInformationModel {

    void changePhone(String phone, String verifyCode, String old_phone, String action,
                     OnAccountInformationDetailListener onAccountInformationDetailListener);

    void accountCancellation(OnAccountInformationDetailListener onAccountInformationDetailListener);
}
