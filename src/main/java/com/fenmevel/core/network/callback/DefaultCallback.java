/*
 * Sorts a raw request result into success, failure or null handling, then makes one final onResult
 * call that subclasses must implement.
 */
package com.fenmevel.core.network.callback;

import android.content.Context;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;

/**
 * 描    述：默认的回调,开发者需要自己从返回的结果过滤和判断
 */
public abstract class DefaultCallback<T extends BaseBean<?>> implements RequestCallback {
    /**
     * Set at the start of each onRequestFinished, before the hooks run, so getFlag inside
     * onSuccess or onFailed returns this request's flag.
     */
    private String reqFlag;
    private Context mContext;

    public DefaultCallback() {
        mContext = Utils.getContext();
    }

    @Override
    public final void onRequestFinished(String flag, Object result) {
        reqFlag = flag;
        BaseBean myResult = null;
        // A null result shows the network-error tip and skips both onSuccess and onFailed;
        // onResult still runs, with null.
        if (result == null) {
            ToastUtils.toastShow(mContext, getNullTips());
        }
        if (result != null) {
            myResult = (BaseBean) result;
            // Only code 200 counts as success. For example, code 500 goes to onFailed, which by
            // default toasts the server's msg.
            if (myResult.getCode() != 200) {
                onFailed((T) result);
            } else {
                onSuccess((T) result);
            }
        }
        // Runs last on every path, after onSuccess or onFailed.
        onResult(flag, (T) myResult);
    }

    protected void onSuccess(T result) {
    }

    protected void onFailed(T result) {
        if (isShowErrorTip()) {
            ToastUtils.toastShow(mContext, result.getMsg());
        }
    }

    /**
     * 对外回调
     *
     * @param flag
     * @param t
     */
    public abstract void onResult(String flag, T t);

    protected final String getFlag() {
        return reqFlag;
    }

    //当回调的数据为空时显示的提示文字
    public String getNullTips() {
        return ResLoader.get(mContext).getString("yj_network_error");
    }

    //只有在onFailed时有效
    public boolean isShowErrorTip() {
        return true;
    }
}
