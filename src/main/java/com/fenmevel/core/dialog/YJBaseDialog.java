/*
 * Abstract base for the SDK's dialogs. The constructor stores the context and picks a default
 * size; onCreate applies window options, inflates the subclass layout, wires an optional close
 * button and then hands the view to setupView. Resource ids are looked up by name through
 * ResLoader. show registers the dialog in the shared ActionContainerSet so closeAll can reach it,
 * and dismiss reports buttonId to the dismiss listener. Actions travel upward through sendAction
 * to the action listener, and a parent container can be closed together with this one.
 */
package com.fenmevel.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.base.IResourceStore;
import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.IActionListener;
import com.fenmevel.core.listener.IDismissListener;
import com.fenmevel.core.utils.Utils;

/**
 * 基础弹窗
 * 封装了通用属性和方法
 */
public abstract class YJBaseDialog extends Dialog implements IActionContainer,IResourceStore {

    /**
     * getActivity casts this context, so it must be an Activity.
     */
    protected Context mContext;
    protected View btnCancel;
    /**
     * Size handed to setContentView in onCreate. It starts as getDefaultLayoutParams, and
     * setViewSize can replace it only before the dialog is first shown, because onCreate runs
     * once.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private IDismissListener dismissListener;
    //协调者
    private IActionContainer parentContainer;
    protected IActionListener actionListener;

    /**
     * Passed to the dismiss listener in dismiss; it stays 0 unless a subclass assigns it.
     */
    protected int buttonId;
    /**
     * Read by getCloseButton, so a change must be made before setupView runs to affect the button.
     */
    private boolean showCloseButton = true;

    public YJBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected YJBaseDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public YJBaseDialog(Context context) {
        this(context, ResLoader.get(context).style("yj_LoginDialog_Transparent"));
    }

    /**
     * Runs inside the constructor. mContext is assigned first because getDefaultLayoutParams reads
     * it through getActivity. An overriding getDefaultLayoutParams therefore runs before the
     * subclass's own fields are assigned.
     */
    private void init(Context context) {
        mContext = context;
        setCanceledOnTouchOutside(false);
        mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView below, or Android throws.
        // Full-screen dialogs also get FLAG_FULLSCREEN.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Zero, the default returned by both hooks, keeps the theme's animation and background.
        if (getWindowAnimationsId() > 0) {
            getWindow().setWindowAnimations(getWindowAnimationsId());
        }
        if (getBackgroundDrawableId() != 0) {
            getWindow().setBackgroundDrawableResource(getBackgroundDrawableId());
        }

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root's size comes from getLayoutParams rather than from
        // the XML root.
        View view = inflater.inflate(getContentLayoutId(), null);
        setContentView(view, getLayoutParams());
        // Applied after setContentView so the window is stretched to the whole screen whatever the
        // content params say.
        if (isFullScreen()) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (view != null) {
            // The close button is optional; a layout without this id simply gets no default close
            // handler.
            btnCancel = view.findViewById(loadId("df_btn_dialog_cancel"));
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
        }
        // Called last, after the content view and close button exist, so subclasses can look up
        // their views here.
        setupView(view);
    }

    protected abstract void setupView(View view);

    protected abstract int getContentLayoutId();

    protected ViewGroup.LayoutParams getLayoutParams() {
        return this.mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams lp) {
        this.mLayoutParams = lp;
    }

    protected int getBackgroundDrawableId() {
        return 0;
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Does nothing when the title id failed to load or the layout has no such view; the view is
     * cast to TextView.
     */
    protected final void setTitleText(String text) {
        int titleId = getTitleId();
        if (titleId > 0 && findViewById(titleId) != null) {
            ((TextView) findViewById(titleId)).setText(text);
        }
    }
    
    protected final void setTitleText(int resId) {
        String text = mContext.getString(resId);
        setTitleText(text);
    }

    /**
     * 读取 meta-data 中的 YJSDK_LOGO_SHOW，缺省为 1
     */
    public boolean isHideLogo() {
        // Returns true only when the value equals 1, so any other configured number makes it
        // false.
        return Utils.getIntFromMateData(getActivity(), "YJSDK_LOGO_SHOW", 1) == 1;
    }

    public int getGameViewType(){return Utils.getIntFromMateData(getActivity(), "YJSDK_GAME_TYPE");}

    /**
     * Nothing changes when the logo id failed to load (0) or the view is absent from the layout.
     */
    protected final void showLogo(boolean show) {
        int id = getLogoId();
        if (id != 0 && findViewById(id) != null) {
            if (show) {
                updateTitle(id, View.GONE, View.VISIBLE);
            } else {
                updateTitle(id, View.VISIBLE, View.GONE);
            }
        }
    }

    /**
     * Sets the view with the given id to the first visibility, and the title view, when present,
     * to the second.
     */
    private void updateTitle(int id, int logoVisibility, int titleVisibility) {
        findViewById(id).setVisibility(logoVisibility);
        int titleId = getTitleId();
        View titleView = findViewById(titleId);
        if (titleId > 0 && titleView != null) {
            titleView.setVisibility(titleVisibility);
        }
    }

    protected int getTitleId() {
        return loadId("yj_tv_dialog_title");
    }

    protected int getLogoId() {
        return loadId("gr_dialog_title_bar_button");
    }

    protected int getLeftButtonId() {
        return loadId("gr_dialog_title_bar_button_left");
    }

    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }

    /**
     * An align of -1 selects the left button and hides the right one; any other value selects the
     * right and hides the left. The chosen button is shown or hidden according to showCloseButton,
     * and it is null if the layout lacks it.
     */
    protected final View getCloseButton(View titleBarView, int closeButtonAlign) {
        View closeButton;
        if (closeButtonAlign == -1) {
            closeButton = titleBarView.findViewById(getLeftButtonId());
            View rightButton = titleBarView.findViewById(getRightButtonId());
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
        } else {
            closeButton = titleBarView.findViewById(getRightButtonId());
            View leftButton = titleBarView.findViewById(getLeftButtonId());
            if (leftButton != null) {
                leftButton.setVisibility(View.GONE);
            }
        }
        if (closeButton != null) {
            closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        return closeButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    @Override
    public String getContainerClass() {
        return this.getClass().getName();
    }

    @Override
    public int getType() {
        return -10;
    }

    /**
     * The empty body means the back key never closes these dialogs unless a subclass overrides it.
     */
    @Override
    public void onBackPressed() {
        // Default : do nothing
    }

    @Override
    public void notifyDataChanged(int type, Object data) {

    }

    @Override
    public boolean allowAccess() {
        return false;
    }

    /**
     * 加载layout
     */
    @Override
    public final int loadLayout(String layoutName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.layout(layoutName);
    }

    /**
     * 加载控件id，失败时返回 0
     */
    @Override
    public final int loadId(String idName) {
        // Any exception from ResLoader is swallowed, so callers treat 0 as not found, as
        // setTitleText and showLogo do.
        ResLoader resLoader = ResLoader.get(getContext());
        int val = 0;
        try {
            val = resLoader.id(idName);
        } catch (Exception e) {

        }
        return val;
    }

    /**
     * 加载图片id
     */
    @Override
    public final int loadDrawable(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.drawable(idName);
    }

    /**
     * 加载style
     */
    @Override
    public final int loadStyle(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.style(idName);
    }

    /**
     * 加载string，失败时返回 0
     */
    @Override
    public final int loadString(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        int val = 0;
        try {
            val = resLoader.string(idName);
        } catch (Exception e) {

        }
        return val;
    }

    /**
     * 加载color
     */
    @Override
    public final int loadColor(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.color(idName);
    }

    /**
     * 加载尺寸
     */
    @Override
    public final int loadDimen(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.dimen(idName);
    }

    /**
     * 加载特效
     */
    @Override
    public final int loadAnim(String idName) {
        ResLoader resLoader = ResLoader.get(getContext());
        return resLoader.anim(idName);
    }
    
    /**
     * 简洁接口
     */
    @Override
    public final String getString(String idName){
    	// Resolves the name to a string resource id through loadString, then reads the text from
    	// the stored context.
    	return mContext.getString(loadString(idName));
    }

    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 默认的高宽设置策略
     */
    protected ViewGroup.LayoutParams getDefaultLayoutParams()
    {
        // In landscape the width is 90% of the screen height, so 1920x1080 gives 972 px; in
        // portrait the dialog fills the width. The height always wraps the content. Subclasses may
        // override this, and it runs from the constructor.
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
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }


    /**
     * @param landScaleWidth    横屏状态窗口宽度比例（相对屏幕高度）
     * @param landScaleHeight   横屏状态窗口高度比例（相对屏幕宽度）
     * @param landVerticalPadding 横屏状态 竖直方向上窗口外边距
     * @param landHorizontalPadding 横屏状态 水平方向上窗口外边距
     * @param portScaleWidth   竖屏状态窗口宽度占满屏幕比例
     * @param portScaleHeight 竖屏状态窗口高度占满屏幕比例
     * @param portVerticalPadding 竖屏状态 竖直方向上窗口外边距
     * @param portHorizontalPadding 竖屏状态 水平方向上窗口外边距
     */

    public Window getWindow(
            float landScaleWidth,
            float landScaleHeight,
            int landVerticalPadding,
            int landHorizontalPadding,
            float portScaleWidth,
            float portScaleHeight,
            int portVerticalPadding,
            int portHorizontalPadding
    ) {
        // Landscape scales the width by screen height and the height by screen width; portrait
        // scales each by its own side. For example, portrait 1080x1920 with portScaleWidth 0.8
        // gives a width of 864 px. Padding goes on the decor view, equal on opposite sides.
        WindowManager manager = getActivity().getWindowManager();
        Window window = getWindow();
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight =manager.getDefaultDisplay().getHeight();
        boolean isLandscape = screenWidth>screenHeight;
        if(isLandscape){
            window.getDecorView().setPadding(landHorizontalPadding,landVerticalPadding,landHorizontalPadding,landVerticalPadding);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(screenHeight,landScaleWidth);
            lp.height = getSize(screenWidth,landScaleHeight);
            window.setAttributes(lp);
        }else{
            window.getDecorView().setPadding(portHorizontalPadding,portVerticalPadding,portHorizontalPadding,portVerticalPadding);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getSize(screenWidth,portScaleWidth);
            lp.height = getSize(screenHeight,portScaleHeight);
            window.setAttributes(lp);
        }
        return window;
    }

    public void setBackGroundAlpha(float light){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0, no dimming behind the dialog, to 1, fully dark.
        lp.dimAmount = light;
        window.setAttributes(lp);
    }

    private int getSize(int winSize, float scale){
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) pass through unchanged, so callers can use them
        // as scales. Other values multiply and are truncated: 1920 with 0.5 gives 960.
        if(scale == ViewGroup.LayoutParams.MATCH_PARENT || scale == ViewGroup.LayoutParams.WRAP_CONTENT){
            return (int) scale;
        }else return (int) (winSize*scale);
    }

    /**
     * 初始化兼容性参数
     */
    public void applyDialogCompat(){
        // Below Android 4.4 (KITKAT) the window is left as it is; from that level on it is made
        // full screen.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) return;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public Activity getActivity() {
        return (Activity) mContext;
    }


    //消息向上反馈
    @Override
    public void sendAction(int actionType, Bundle data) {
        // Without a listener the action is dropped silently.
        if (actionListener != null) {
            actionListener.handleAction(actionType, this, data);
        }
    }


    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer parent) {
        parentContainer = parent;
    }

    @Override
    public void close(){
        this.dismiss();
    }

    @Override
    public void show() {
        // Registered before showing so ActionContainerSet.closeAll can reach it. An exception from
        // showing is printed and not rethrown.
        ActionContainerSet.get().add(this);
        try{
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // close() also routes here, so the listener hears about every dismissal, after the window
        // is gone, with buttonId as last set.
        super.dismiss();
        if(dismissListener != null){
            dismissListener.onDismiss(this,buttonId);
        }
    }
    public IDismissListener getCloseListener() {
        return dismissListener;
    }

    public void setCloseListener(IDismissListener listener) {
        dismissListener = listener;
    }
    /**
     * 所有界面销毁。
     */
    protected void closeAll(){
        ActionContainerSet.get().closeAll();
    }

    /**
     * Closes the parent container first, then this dialog; with no parent it only closes itself.
     */
    protected void closeWithParent(){
        if(getParentContainer() != null){
            getParentContainer().close();
        }
        close();
    }

    protected void showCustomerDialog(){
    }

}
