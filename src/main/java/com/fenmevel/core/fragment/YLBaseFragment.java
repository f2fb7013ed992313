/*
 * Base DialogFragment for SDK dialogs, looking up layouts, ids, styles and strings by name through
 * ResLoader for the host activity. Subclasses build their content in getContentView, and the final
 * onCreateView then hooks any "df_btn_dialog_cancel" view to close(). show(Activity) registers the
 * fragment in ActionContainerSet unless isAddContainerSet() says otherwise, then adds it by
 * transaction. dismiss() and onCancel() both remove it from that set and report buttonId to the
 * IDismissListener. sendAction forwards actions to the IActionListener, which must be set
 * beforehand.
 */
package com.fenmevel.core.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmevel.core.base.IActionContainer;
import com.fenmevel.core.base.IResourceStore;
import com.fenmevel.core.common.ActionContainerSet;
import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.listener.IActionListener;
import com.fenmevel.core.utils.ScreenUtils;
import com.fenmevel.core.utils.Utils;

public abstract class YLBaseFragment extends DialogFragment implements IActionContainer, IResourceStore {

    /**
     * 点击按钮的下标
     */
    public static final String KEY_BUTTON = "IActionContainer.button";

    /**
     * 关闭按钮
     */
    protected View btnCancel;

    protected IActionListener actionListener;

    private static final String ARGUMENT_USER_INFO = "Fragment_Argument_UserInfo";
    /**
     * Default reported to the close listener when no button was recorded. YLFcmDialogFragment sets
     * -2 for back and -1 for confirm before closing.
     */
    protected int buttonId = -3;

    private IDismissListener onCloseListener;

    private IActionContainer parentContainer;

    private boolean showCloseButton = true;

    private boolean allowResize = true;

    /**
     * Starts as getDefaultLayoutParams() and is replaced by setViewSize. It is handed out by
     * getLayoutParams and never applied to a window here.
     */
    private ViewGroup.LayoutParams mLayoutParams;

    public YLBaseFragment() {
        super();
        // This overridable call runs during construction, so an override runs before the
        // subclass's own field initializers and must not rely on them.
        mLayoutParams = getDefaultLayoutParams();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style id of 0 or less keeps the DialogFragment default style.
        if (getThemeStyle() > 0) {
            setStyle(STYLE_NORMAL, getThemeStyle());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // The default of 0 leaves the window's animations untouched.
        if (getWindowAnimationsId() > 0 && null != dlg) {
            Window window = dlg.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = getWindowAnimationsId();
            window.setAttributes(params);
        }

        return dlg;
    }

    /**
     * 获取dialog 样式
     */
    protected int getThemeStyle() {
        return loadStyle("yj_LoginDialog_Transparent");
    }

    protected int getWindowAnimationsId() {
        return 0;
    }

    /**
     * Being final, this forces subclasses to customize through getContentView. The close-button
     * hookup therefore applies to every subclass.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 组装动态布局
        View view = getContentView(inflater, container, savedInstanceState);

        if (view != null) {
            // 获取动态布局上的关闭按钮
            btnCancel = view.findViewById(loadId("df_btn_dialog_cancel"));

            // 给关闭按钮注册事件，点击关闭本页面
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
            }
        }

        return view;
    }

    /**
     * 显示布局内容
     *
     * @param inflater           布局加载器
     * @param container          布局容器
     * @param savedInstanceState Instance
     */
    protected abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    @Override
    public void onStart() {
        super.onStart();
    }

    public void setAllowResize(boolean resize) {
        allowResize = resize;
    }

    protected boolean isAllowResize() {
        return allowResize;
    }


    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    public boolean isHideLogo() {
        // Returns true when the manifest meta-data YJSDK_LOGO_SHOW equals 1, the value also passed
        // as the default. YLFcmDialogFragment passes the negation to showLogo, so it shows the
        // logo only for other values.
        return Utils.getIntFromMateData(getActivity(), "YJSDK_LOGO_SHOW", 1) == 1;
    }

    public int getGameViewType() {
        return Utils.getIntFromMateData(getActivity(), "YJSDK_GAME_TYPE");
    }

    /**
     * 显示公司LOGO
     *
     * @param view 当前layout view
     * @param show 显示||隐藏logo
     */
    protected final void showLogo(View view, boolean show) {
        int viewId = getLogoId();
        // getLogoId() yields 0 when the id cannot be resolved, and a layout without that view is
        // also left alone.
        if (viewId == 0 || view.findViewById(viewId) == null) {
            return;
        }
        // The logo bar and the title text are shown one at a time: showing one hides the other.
        if (show) {
            updateTitle(view, viewId, View.VISIBLE, View.GONE);
        } else {
            updateTitle(view, viewId, View.GONE, View.VISIBLE);
        }
    }

    private void updateTitle(final View view, int viewId, int visibility, int titleVisibility) {
        View titleBar = view.findViewById(viewId);
        titleBar.setVisibility(visibility);
        int textId = getTitleId();
        View title = view.findViewById(textId);
        // The title is optional. Without it only the logo bar visibility changes.
        if (textId <= 0 || title == null) {
            return;
        }
        title.setVisibility(titleVisibility);
    }

    /**
     * 设置dialog背景透明度
     */
    protected void setBackgroundAlpha(float alpha) {
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }
        final Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount ranges from 0 (no dimming behind the dialog) to 1 (fully dark).
        // YLFcmDialogFragment passes 0.0f.
        lp.dimAmount = alpha;
        window.setAttributes(lp);
    }

    protected void updateWindowGravity() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            isAllowResize();
        }
    }

    protected void resetWindowSize() {
        Dialog dlg = getDialog();
        if (dlg != null) {
            isAllowResize();
        }
    }

    /**
     * 更新window,会重置gravity相关属性
     */
    protected final boolean updateWindowAttributes(Dialog dlg, int[] viewSize) {
        // Both a width and a height are needed. With fewer than two entries the window is not
        // touched and false is returned.
        if (viewSize == null || viewSize.length <= 1) {
            return false;
        }
        final Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenHeight = ScreenUtils.getScreenHeight(getActivity());

        lp.width = viewSize[0];
        lp.height = viewSize[1];

        // For example, {MATCH_PARENT, MATCH_PARENT}, or a height of 1920 on a screen ScreenUtils
        // reports as 1920 tall, adds the full-screen and translucent bar flags. Those flags are
        // only added here, never cleared.
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == screenHeight) { // 全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        window.setAttributes(lp);
        return true;
    }

    protected void applyDialogCompat() {
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }
        Utils.applyDialogCompat(dlg);
    }

    public void setDialogCanceledOnTouchOutside(boolean cancel) {
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }
        dlg.setCanceledOnTouchOutside(cancel);
    }

    /**
     * dialog 是否可以被取消返回键
     *
     * @param cancelable true 可用 false 不可用
     */
    public void setDialogCancelable(boolean cancelable) {
        Dialog dlg = getDialog();
        if (dlg == null) {
            return;
        }
        dlg.setCancelable(cancelable);
    }

    protected final ViewGroup.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public void setViewSize(ViewGroup.LayoutParams lp) {
        mLayoutParams = lp;
    }

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final int loadLayout(String resName) {
        return ResLoader.get(getActivity()).layout(resName);
    }

    @Override
    public final int loadId(String resName) {
        // Unlike the other loaders, this one swallows lookup failures and returns 0, so callers
        // treat 0 as not found.
        try {
            return ResLoader.get(getActivity()).id(resName);
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public final int loadDrawable(String resName) {
        return ResLoader.get(getActivity()).drawable(resName);
    }

    @Override
    public final int loadStyle(String resName) {
        return ResLoader.get(getActivity()).style(resName);
    }

    @Override
    public final int loadString(String resName) {
        return ResLoader.get(getActivity()).string(resName);
    }

    @Override
    public final int loadColor(String resName) {
        return ResLoader.get(getActivity()).color(resName);
    }

    @Override
    public final int loadDimen(String resName) {
        return ResLoader.get(getActivity()).dimen(resName);
    }

    @Override
    public final int loadAnim(String resName) {
        return ResLoader.get(getActivity()).anim(resName);
    }

    @Override
    public final String getString(String name) {
        return ResLoader.get(getActivity()).getString(name);
    }

    protected final void setTitleText(View v, String text) {
        int resId = getTitleId();
        // Does nothing when the layout has no title view or the title id is unresolved.
        if (resId > 0 && v.findViewById(resId) != null) {
            ((TextView) v.findViewById(resId)).setText(text);
        }
    }

    protected final void setTitleText(View v, int textId) {
        // textId is a regular Android string resource, resolved through the view's context rather
        // than ResLoader.
        setTitleText(v, v.getContext().getString(textId));
    }

    /**
     * 获取关闭区域
     *
     * @param v                当前布局
     * @param closeButtonAlign 关闭按钮位置，-1 为左侧，其余为右侧
     */
    protected final View getCloseButton(View v, int closeButtonAlign) {
        // An align of -1 picks the left button and any other value picks the right. The opposite
        // button is always hidden, and the chosen one follows showCloseButton.
        View closeView = closeButtonAlign == -1 ? v.findViewById(getLeftButtonId()) : v.findViewById(getRightButtonId());
        View otherButton = closeButtonAlign != -1 ? v.findViewById(getLeftButtonId()) : v.findViewById(getRightButtonId());
        if (otherButton != null) {
            otherButton.setVisibility(View.GONE);
        }
        if (closeView != null) {
            closeView.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        }
        return closeView;
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
    }

    @SuppressWarnings("unchecked")
    protected final <T> T getArguments(String key, T defaultValue) {
        // The unchecked cast means a stored value of another type only fails, with
        // ClassCastException, where the caller uses the result. A missing key or a null Bundle
        // returns defaultValue.
        if (getArguments() != null && getArguments().containsKey(key)) {
            return (T) getArguments().get(key);
        }
        return defaultValue;
    }

    protected int getTitleId() {
        // loadId already swallows failures, so this try block only adds a second guard.
        return getId("yj_tv_dialog_title");
    }

    protected int getLogoId() {
        return getId("gr_dialog_title_bar_button");
    }

    protected int getLeftButtonId() {
        return loadId("gr_dialog_title_bar_button_left");
    }

    protected int getRightButtonId() {
        return loadId("gr_dialog_title_bar_button_right");
    }

    private int getId(String name) {
        int id = 0;
        try {
            id = loadId(name);
        } catch (Exception e) {
        }
        return id;
    }

    @Override
    public final void setParentContainer(IActionContainer parentContainer) {
        this.parentContainer = parentContainer;
    }

    @Override
    public final IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public String getContainerClass() {
        return getClass().getName();
    }

    @Override
    public void sendAction(int action, Bundle data) {
        if (actionListener != null) {
            // The fragment passes itself as the source container. Without a listener the action is
            // dropped.
            actionListener.handleAction(action, this, data);
        }
    }

    @Override
    public boolean allowAccess() {
        // Fixed to false for every subclass shown here.
        return false;
    }

    @Override
    public void notifyDataChanged(int type, Object data) {

    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // The subclass sets buttonId before calling dismiss(), so the listener receives the button
        // that closed the dialog.
        super.dismiss();
        ActionContainerSet.get().remove(this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(getDialog(), buttonId);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is not routed through dismiss() above, so the fragment leaves
        // ActionContainerSet and the listener is told here too.
        super.onCancel(dialog);
        ActionContainerSet.get().remove(this);
        if (onCloseListener != null) {
            onCloseListener.onDismiss(getDialog(), buttonId);
        }
    }

    @Override
    public boolean isShowing() {
        // A fragment without a dialog counts as not showing.
        return getDialog() == null ? false : getDialog().isShowing();
    }

    /**
     * ListView增加空view
     *
     * @param mListView ListView
     */
    protected void addEmptyView(ListView mListView) {
        // The empty view is added to the ListView's parent, which must be a ViewGroup. It starts
        // GONE, and the ListView itself switches it on while its adapter is empty.
        View mEmptyView = LayoutInflater.from(getActivity()).inflate(loadLayout("yj_layout_empty_view"), null);
        mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
        mListView.setEmptyView(mEmptyView);
    }

    public void show(Activity activity) {
        if (isAddContainerSet()) {
            // Registration happens before the transaction commits, so the set holds the fragment
            // even while it is still being added.
            ActionContainerSet.get().add(this);
        }

        activity.getFragmentManager()
                .beginTransaction()
                .add(this, getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public int getType() {
        return -11;
    }

    /**
     * 用于标识页面
     */
    public int getPageCode() {
        return 0;
    }

    public void setCloseListener(IDismissListener listener) {
        onCloseListener = listener;
    }

    public IDismissListener getCloseListener() {
        return onCloseListener;
    }

    /**
     * 是否被添加至 ActionContainerSet
     */
    protected boolean isAddContainerSet() {
        // Override to return false to keep a subclass out of ActionContainerSet.
        return true;
    }
}
