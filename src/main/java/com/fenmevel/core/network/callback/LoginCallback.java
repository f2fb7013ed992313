/*
 * Handles the login response. On success it records the user id for crash reports and the channel,
 * shows the package notice when due, reports a first registration, restarts polling for saved pay
 * orders and fetches the user's vouchers. The notice dialog's confirm leads into showFcmDialog,
 * which either opens the auth dialog or reports login success to YLManager, so success is reported
 * only after the notice step. Failures are passed to YLManager, and the progress indicator is
 * dismissed for every outcome, null included.
 */
package com.fenmevel.core.network.callback;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.dialog.BZNoticeDialog;
import com.fenmevel.core.dialog.BZNoticeWebDialog;
import com.fenmevel.core.fragment.YLFcmDialogFragment;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.present.UserCenterPresent;
import com.fenmevel.core.utils.CrashReportUtils;
import com.fenmevel.core.utils.PayTimerTask;
import com.fenmevel.core.utils.ToastUtils;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * 描    述：登陆请求的特定callback
 */
public class LoginCallback<T extends BaseBean<UserBean>> extends DefaultCallback<T> {

    @Override
    protected void onSuccess(T result) {
        super.onSuccess(result);
        if (result == null) {
            return;
        }
        if (result.getCode() == 12000) {
            ToastUtils.toastShow(Utils.getContext(), result.getMsg());
            return;
        }
        // Without a user object none of the steps below run, so no success callback is made.
        UserBean userBean = result.getResult();
        if (userBean == null) {
            return;
        }
        CrashReportUtils.setUserId(userBean.getUid());
        //显示用户公告
        showNotice(userBean);
        //设置用户
        ChannleFactory.getInstance().CreateChannle().setUserUniqueID(userBean.getUid());
        //首次注册成功上报
        if (userBean.getIsfst() == 1) {
            // isfst 1 marks a first-time account, which is reported to the channel as a
            // registration.
            ChannleFactory.getInstance().CreateChannle().registSuccess();
        }
        //订单上报
        reportedOrder();
        //获取用户代金券列表
        getUserVoucherList();
    }

    @Override
    protected void onFailed(T result) {
        super.onFailed(result);
        // Runs after the default failure toast and passes the failed bean to YLManager.
        YLManager.getInstance().callBackFail(result);
    }

    @Override
    public void onResult(String flag, T result) {
        // onResult runs after every response, including a null one, so the progress indicator is
        // always cleared here.
        YLManager.getInstance().dismissProgress();
    }

    /**
     * 订单上报
     */
    private void reportedOrder() {
        // Each order saved in preferences gets its own Timer, which runs PayTimerTask at once and
        // then every 10 s (10 * 1000 ms); the timer is handed to the task.
        List<String> orders = YLSharePreferences.getPayOrder(Utils.getContext());
        int length = orders.size();
        for (int i = 0; i < length; i++) {
            Timer timer = new Timer();
            timer.schedule(new PayTimerTask(timer, orders.get(i)), 0, 10 * 1000);
        }
    }

    /**
     * 显示用户公告
     */
    private void showNotice(final UserBean userBean) {
        //获取当前系统日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        // Today's date in yyyy_MM_dd form, compared with the saved notice-tip value; a match skips
        // the notice.
        String date = sdf.format(new Date());
        PackageDetailBean.Notice notice = YLManager.getInstance().getPackageDetailBean().getNotice();
        if (notice != null && !YLSharePreferences.getNoticeTip(Utils.getContext()).equals(date)) {//有公告
            // enable 4 shows the notice to everyone, 2 only to first-time users (isfst 1) and 3
            // only to returning users (isfst 0). For example, enable 2 with isfst 0 goes straight
            // to showFcmDialog.
            if (notice.getEnable() == 4 || (notice.getEnable() == 2 && userBean.getIsfst() == 1) || (notice.getEnable() == 3 && userBean.getIsfst() == 0)) {//显示公告
                // show_type "native" uses the native dialog and any other value uses the web
                // dialog. Both call showFcmDialog on confirm, so auth follows the notice.
                if (notice.getShow_type().equals("native")) {//原生公告
                    BZNoticeDialog bzNoticeDialog = new BZNoticeDialog.Builder(YLManager.getInstance().getActivity())
                            .setNotice(notice)
                            .setOnConfirmListener(new BZNoticeDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showFcmDialog(userBean);
                                }
                            })
                            .build();
                    bzNoticeDialog.show();
                } else {
                    BZNoticeWebDialog bzNoticeWebDialog = new BZNoticeWebDialog.Builder(YLManager.getInstance().getActivity())
                            .setNotice(notice)
                            .setOnConfirmListener(new BZNoticeWebDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showFcmDialog(userBean);
                                }
                            })
                            .build();
                    bzNoticeWebDialog.show();
                }
            } else {
                showFcmDialog(userBean);
            }
        } else {
            showFcmDialog(userBean);
        }
    }

    /**
     * 弹出认证框
     *
     * @param userBean
     */
    private void showFcmDialog(UserBean userBean) {
        int authtype = YLManager.getInstance().packageDetailBean.getAuthtype();
        //isauth=0且authtype为1或2时弹出认证框，否则直接回调登录成功
        if (userBean.getIsauth() == 0) {
            if (authtype == 1 || authtype == 2) {
                YLFcmDialogFragment fcmDialog = new YLFcmDialogFragment();
                // The first argument is true when authtype is 2, because this branch admits only 1
                // or 2.
                fcmDialog.setDialogArguments(YLManager.getInstance().packageDetailBean.getAuthtype() != 1, -2, false);
                fcmDialog.setUserBean(userBean);
                fcmDialog.show(YLManager.getInstance().getActivity());
            } else {
                YLManager.getInstance().callBackSuccess(userBean);
            }
        } else {
            //登录回调
            YLManager.getInstance().callBackSuccess(userBean);
        }
    }

    /**
     * 获取用户代金券列表
     */
    private void getUserVoucherList() {
        // Starts the voucher-list request through a new UserCenterPresent.
        new UserCenterPresent(Utils.getContext()).userVoucherList();
    }

}
