/*
 * Confirmation dialog shown when the user declines the agreement. YJBaseDialog inflates the layout
 * named in getContentLayoutId and then calls setupView, which wires the two buttons. Choosing
 * cancel ends the whole app process, while the other button only dismisses the dialog. Its width
 * follows the shorter screen side and its height wraps the content.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenmevel.core.common.ResLoader;

/**
 * 协议取消确认提示框
 */
public class YJAgreementConfirmDialog extends YJBaseDialog implements View.OnClickListener {

    private Button cancelBtn;
    private Button notCancelBtn;

    public YJAgreementConfirmDialog(Context context) {
        super(context, ResLoader.get(context).style("yj_common_dialog"));
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_agreement_confirm_layout");
    }

    @Override
    protected void setupView(View view) {
        // Not cancelable, so the back key cannot close it and the user must pick one of the two
        // buttons.
        this.setCancelable(false);
        // 取消按钮
        cancelBtn = (Button) view.findViewById(loadId("yj_agreement_cancel"));
        // 非取消按钮
        notCancelBtn = (Button) view.findViewById(loadId("yj_agreement_not_cancel"));

        cancelBtn.setOnClickListener(this);
        notCancelBtn.setOnClickListener(this);
    }

    /**
     * Called from the base constructor. In landscape the width is 90% of the screen height, so a
     * 1920x1080 screen gives 972 px. In portrait it is 85% of the width, so a screen 1080 wide
     * gives 918 px.
     */
    @Override
    protected ViewGroup.LayoutParams getDefaultLayoutParams()
    {
        ViewGroup.LayoutParams params = null;
        WindowManager mWinManager = getActivity().getWindowManager();
        int screenWidth = mWinManager.getDefaultDisplay().getWidth();
        int screenHeight = mWinManager.getDefaultDisplay().getHeight();
        boolean horizontal = screenWidth>screenHeight;
        if(horizontal)
        {
            // 宽的
            params = new RelativeLayout.LayoutParams((int) (screenHeight * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            // 长的
            params = new RelativeLayout.LayoutParams((int) (screenWidth * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        if(v == cancelBtn){
            // 取消则退出整个进程
            try {
                // Killing the process's own pid ends the app, and System.exit follows as a second
                // exit call; any exception is only printed.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(v== notCancelBtn){
            // 直接关闭窗口
            this.dismiss();
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
