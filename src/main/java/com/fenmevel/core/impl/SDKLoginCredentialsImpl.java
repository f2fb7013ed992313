/*
 * Remembers logins on the device. getLocalAccountList reads the stored history through
 * YLSharePreferences. setCurrentAccount saves the new current account, reads that history, removes
 * entries with the same name and writes the whole list back with the account first.
 */
package com.fenmevel.core.impl;

import android.content.Context;

import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.List;

/**
 * 本地登录账号记录：当前账号和历史账号列表
 */
public class SDKLoginCredentialsImpl {

    private static SDKLoginCredentialsImpl instance;
    private final Context mContext;

    private SDKLoginCredentialsImpl(Context context) {
        // Keeps only the application context, so holding the singleton does not keep an Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized SDKLoginCredentialsImpl getInstance(Context context) {
        if (instance == null) {
            instance = new SDKLoginCredentialsImpl(context);
        }
        return instance;
    }

    /**
     * 历史登录账号，最近登录的在前
     */
    public List<AccountInfo> getLocalAccountList() {
        return YLSharePreferences.initLocalAccount(mContext);
    }

    /**
     * 保存当前登录账号，并移到历史列表最前
     */
    public void setCurrentAccount(String account, String password) {
        AccountInfo info = new AccountInfo();
        info.setName(account);
        info.setPassword(password);
        YLSharePreferences.saveAccount(mContext, info);

        List<AccountInfo> accountList = getLocalAccountList();
        // Walks backwards so that removing index i leaves the unchecked entries in place. Every
        // match is dropped, so [a, b, a] becomes [b], then [a, b] after the insert below. account
        // must not be null.
        for (int i = accountList.size() - 1; i >= 0; i--) {
            if (account.equals(accountList.get(i).getName())) {
                accountList.remove(i);
            }
        }
        accountList.add(0, info);
        YLSharePreferences.storageAll(mContext, accountList);
    }
}
