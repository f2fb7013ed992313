/*
 * Folds success, failure and null results into one callback(flag, isSuccess, result) and then
 * always calls enforce. The error toast stays off unless the constructor turns it on.
 */
package com.fenmevel.core.network.callback;

import com.fenmevel.core.model.BaseBean;

/**
 * 描    述：强制显示提示的回调
 */
public abstract class EnforceCallBack<T extends BaseBean> extends DefaultCallback {
    /**
     * False by default, so the no-arg constructor hides the failure toast.
     */
    private boolean showErrorTip;

    public EnforceCallBack() {
    }

    public EnforceCallBack(boolean showErrorTip) {
        this.showErrorTip = showErrorTip;
    }

    @Override
    public boolean isShowErrorTip() {
        return showErrorTip;
    }

    /**
     * 重写了方法，强制无论结果如何都执行这个回调
     *
     * @param result
     */
    @Override
    public final void onResult(String flag, BaseBean result) {
        // There is no return here: after callback(flag, false, null), enforce still runs with
        // null.
        if (result == null) {
            callback(flag, false, null);
        }
        enforce((T) result);
    }

    @Override
    protected final void onSuccess(BaseBean result) {
        // DefaultCallback calls onSuccess or onFailed before onResult, so for a non-null result
        // callback fires before enforce.
        super.onSuccess((T) result);
        callback(getFlag(), true, (T) result);
    }

    @Override
    protected final void onFailed(BaseBean result) {
        super.onFailed((T) result);
        callback(getFlag(), false, (T) result);
    }

    public abstract void callback(String flag, boolean isSuccess, T result);

    public abstract void enforce(T result);
}
