/*
 * Process-wide shared state for the SDK, held by a lazily created singleton. It keeps the current
 * Activity, the game's SDKCallBack, the PackageDetailBean from init, the logged-in UserBean, role
 * data, channel fields and vouchers, plus the floating menu and progress dialog. The UI helpers
 * create these views on demand and reuse them. The URL getters read domains from packageDetailBean
 * and fall back to fixed defaults, so setPackageDetailBean must run before any of them.
 * callBackSuccess and callBackFail turn login outcomes into YLToken results for the game.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.dialog.YJCustomDialog;
import com.fenmevel.core.dialog.progress.CustProgressDialog;
import com.fenmevel.core.floatmenu.FloatLogoMenu;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PackageDetailBean;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.model.VoucherItem;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLManager {
	private static YLManager instance;
	private Activity mActivity;
	public YLAPI.SDKCallBack sdkCallBack;
	public PackageDetailBean packageDetailBean;
	private YLUserExtraData mYLUserExtraData;
	public YJCustomDialog mYjCustomDialog = null;
	public FloatLogoMenu floatLogoMenu;
	/**
	 * Holds whatever setPromotionId stored; getPromotionId returns "" in place of null or empty.
	 */
	private String promotionId = ""; // 如果游戏方自己有渠道就传该渠道号,否则为空
	public CustProgressDialog custProgressDialog;
	public UserBean userBean;
	public Map<String , Object> map = new HashMap<>();
	public boolean isSplash = true;
	private String channelUserData;
	/**
	 * Fallback endpoints, used when the matching domain from packageDetailBean is null or empty.
	 */
	private final String SDK_URL = "https://inland-sdk.platform.example";
	private final String PAY_URL = "https://inland-pay.platform.example";
	private final String REPORT_URL = "https://inland-log.platform.example";
	private final String CST_URL = "https://inland-service.gamesite.example/#/?";
	/**
	 * Stays true until the first getPayUrl call, so the domain extraction runs once per process.
	 */
	private boolean isExtractDomain = true;
	private boolean isInitMediaSDK = false;
	/**
	 * Null until getPayUrl first runs, then holds the result of that one extraction.
	 */
	public StringBuffer domain;
	
	public boolean isHideAccountRegistration=false;
	private List<VoucherItem> voucherItemList = new ArrayList<>();

	public static YLManager getInstance(){
		synchronized (YLManager.class) {
			if(instance==null)
				instance = new YLManager();
		}
		return instance;
	}

	/**
	 * 设置当前上下文
	 */
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 获取当前上下文
	 */
	public Activity getActivity() {
		return mActivity;
	}

	public void setPackageDetailBean(PackageDetailBean packageDetailBean){
		this.packageDetailBean = packageDetailBean;
	}

	/**
	 * 设置回调引用
	 */
	public void setSdkCallBack(YLAPI.SDKCallBack sdkCallBack) {
		this.sdkCallBack = sdkCallBack;
	}
	/**
	 * 当前登录用户信息
	 */
	public void setUserBean(UserBean userBean) {
		this.userBean = userBean;
	}

	public UserBean getUserBean() {
		return userBean;
	}

	/**
	 * Drops the in-memory user and overwrites the saved copy with an empty string, so a later read
	 * finds no user.
	 */
	public void clear() {
		userBean = null;
		YLSharePreferences.saveUserBean(Utils.getContext(), "");
	}

	/**
	 * 展示通用浮标
	 */
	public void showFloat() {
		showFloat(getActivity());
	}
	/**
	 * The menu is built on first use with the given activity. Later calls reuse it even if a
	 * different activity is passed, until hideFloat sets it to null.
	 */
	public void showFloat(Activity activity) {
		if(null==floatLogoMenu){
			floatLogoMenu = new FloatLogoMenu.Builder().setDefault(activity);
		}
		floatLogoMenu.show();
	}

	/**
	 * 隐藏通用浮标
	 */
	public void hideFloat() {
		// Hiding also throws the menu away, so the next showFloat builds a new one.
		if(floatLogoMenu!=null) {
			floatLogoMenu.hide();
			floatLogoMenu = null;
		}
	}

	public void updateFloat(int num) {
		if(floatLogoMenu!=null) {
			floatLogoMenu.setDotNum(num);
		}
	}

	public void hideRegType() {
	}



	/**
	 * 展示加载框
	 */
	public void showProgress(final Activity activity) {
		try
		{
			// Creation and show are posted to the UI thread. The dialog is built once per activity
			// and reused while the same activity is passed in. Exceptions thrown while posting are
			// printed, not rethrown.
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (custProgressDialog == null || custProgressDialog.getOwnerActivity() != activity) {
						custProgressDialog = new CustProgressDialog(
								activity,
								ResLoader.get().style("yj_LoginDialog")
						);
						// Recording the owner is what lets the check above recognise the same
						// activity on the next call.
						custProgressDialog.setOwnerActivity(activity);
					}
					custProgressDialog.show();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏加载框
	 */
	public void dismissProgress() {
		// Dismissal is posted to the UI thread of getActivity(), which need not be the activity
		// that showed the dialog.
		if (custProgressDialog != null && custProgressDialog.isShowing()){
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					custProgressDialog.dismiss();
				}
			});

		}
	}


	/**
	 * 打开SDK用户中心界面
	 */
	public void openUsercenter(){
		if (floatLogoMenu!=null){
			floatLogoMenu.openMenu();
		}
	}


	/**
	 * 获取初始化获得的参数
	 */
	public PackageDetailBean getPackageDetailBean() {
		return packageDetailBean;
	}

	public void setYLUserExtraData(YLUserExtraData mYLUserExtraData) {
		this.mYLUserExtraData = mYLUserExtraData;
	}

	public YLUserExtraData getYLUserExtraData() {
		return mYLUserExtraData;
	}

	/**
	 * 自定义弹窗结果
	 */
	public void setonActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Results only reach the dialog most recently created by showCustomDialog.
		if (null!=mYjCustomDialog) {
			mYjCustomDialog.onActivityResult(activity, requestCode, resultCode, data);
		}
	}


	public void showCustomDialog(Context activity) {
		// Each call replaces the stored reference, so only the newest dialog receives activity
		// results.
		mYjCustomDialog = new YJCustomDialog(activity);
		mYjCustomDialog.show();
	}


	public String getChannelUserData() {
		return channelUserData;
	}

	public void setChannelUserData(String channelUserData) {
		this.channelUserData = channelUserData;
	}

	public String getSDKUrl(){
		// Needs packageDetailBean and its domain to be non-null; a null or empty sdk value falls
		// back to SDK_URL.
		String url = packageDetailBean.getDomain().getSdk();
		if (url==null||"".equals(url)) {
			return SDK_URL;
		}
		return url;
	}

	public String getPayUrl(){
		String url = packageDetailBean.getDomain().getPay();
		if (isExtractDomain){
			isExtractDomain = false;
			domain = new StringBuffer();
			domain.append("http://");
			if (url==null||url.length()<=2){
				domain.append("gamesite.example");
			}else if (!url.startsWith("http")&&!url.startsWith("https")){
				domain.append("gamesite.example");
			}else {
				try {
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					if (!TextUtils.isEmpty(host)&&host.contains(".")) {
						domain.append(host.substring(host.indexOf(".")+1,host.length()));
					}
				}catch (Exception e){
					domain.append("gamesite.example");
				}
			}
		}

		// The returned URL does not depend on the extraction above: a null or empty pay value
		// gives PAY_URL.
		if (url==null||"".equals(url)) {
			return PAY_URL;
		}

		return url;
	}

	public String getReportUrl(){
		String url = packageDetailBean.getDomain().getReport();
		if (url==null||"".equals(url)) {
			return REPORT_URL;
		}
		return url;
	}

	public String getCstUrl(){
		String url = packageDetailBean.getCsturl();
		if (url==null||"".equals(url)) {
			return CST_URL;
		}
		return url;
	}
	/**
	 * The type argument is not read; the result is just the private flag.
	 */
	public boolean isInitMediaSDK(String type){
		return isInitMediaSDK;
	}

	public String getPromotionId() {
		if (promotionId != null && promotionId.length() > 0){
			return promotionId;
		}
		return "";
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	private String channelId;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	private String channelName;

	/**
	 * Nothing happens unless a callback is registered, not even saving the user. When one is, it
	 * saves the user as JSON, shows the float menu, stores the user, then reports a SUCCESS token
	 * with the uid, username and sign.
	 */
	public void callBackSuccess(UserBean userBean){
		if(sdkCallBack !=null){
			YLSharePreferences.saveUserBean(Utils.getContext(), Utils.toJson(userBean));
			showFloat();
			setUserBean(userBean);
			YLToken token = new YLToken();
			token.setCode(YLReturnCode.SUCCESS);
			token.setUserID(userBean.getUid());
			token.setUsername(userBean.getUsername());
			token.setSign(userBean.getSign());
			sdkCallBack.onLoginResult(token);
		}
	}

	/**
	 * A failure token carries only the server's code and message; userBean is left unchanged.
	 */
	public void callBackFail(BaseBean baseBean){
		if(sdkCallBack !=null){
			YLToken token = new YLToken();
			token.setCode(baseBean.getCode());
			token.setMsg(baseBean.getMsg());
			sdkCallBack.onLoginResult(token);
		}
	}

	public void setVoucherItemList(List<VoucherItem> voucherItemList) {
		this.voucherItemList = voucherItemList;
	}

	public List<VoucherItem> getVoucherItemList() {
		return voucherItemList;
	}
}
