/*
 * Single entry point the game calls for every SDK feature. getInstance lazily builds one instance,
 * and its constructor fixes one presenter; each public method hands its arguments to that
 * presenter and returns whatever it returns. initSDK must come first: it gives the presenter the
 * SDKCallBack, whose methods report the init, login, pay, logout and exit outcomes. The game must
 * also forward its Activity lifecycle, activity-result and permission-result calls here, so the
 * presenter sees them in the order they happen. pay and login are synchronized and drop taps that
 * come too fast.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.base.IPresenter;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.PermissionHelper;
import com.fenmevel.core.utils.Utils;

public class YLAPI {
	/**
	 * Created on the first getInstance call and never reset, so one presenter serves the whole
	 * process.
	 */
	private static YLAPI singleton;
	private IPresenter mPresenter;
	
	/**
	 * Orientation values accepted by setScreenOrientation; they are passed to the presenter
	 * unchanged.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
	//横屏
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
	//自动切换
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	
	/**
	 * Private, so instances only come from getInstance; the presenter is chosen here and cannot be
	 * swapped later.
	 */
	private YLAPI() {
		mPresenter = new SDKPresentImpl();
	}
	
	public static YLAPI getInstance() {
		// The null check and the creation both happen under the class lock, so concurrent first
		// calls still produce a single instance.
		synchronized (YLAPI.class) {
			if(singleton ==null)
				singleton = new YLAPI();
		}
		return singleton;
	}
	public IPresenter getmPresenter() {
		return mPresenter;
	}
	/**
	 * 初始化
	 * @param activity
	 * @param sdkCallBack 初始化回调
	 */
	public void initSDK(Activity activity, SDKCallBack sdkCallBack) {
		mPresenter.init(activity, sdkCallBack);
	}
	
	/**
	 * 设置是否横屏
	 * @param orientation 0:竖屏  、  1:横屏、 2：自动切换
	 */
	public void setScreenOrientation(int orientation){
		mPresenter.setScreenOrientation(orientation);
	}
	
	/**
	 * 检查登入态是否有效
	 * @return
	 */
	public boolean isLogged(){
		return mPresenter.isLogged();
	}
	
	/**
	 * 设置debug模式
	 * @param isDebug
	 */
	public void setLogDebug(boolean isDebug){
		mPresenter.setDebug(isDebug);
	} 
	
	/**
	 *  发起支付
	 * @param params
	 */
	synchronized public void pay(Activity activity,YLPayParams params){
		if(Utils.isFastDoubleClick(activity)){
			LogUtil.w("click interval is fast");
			return;
		}
		mPresenter.pay(activity, params);
	}

	/**
	 * 登录，  注意：游戏自己注销的时候也要调用login
	 * @param activity 当前上下文
	 */
	synchronized public void login(final Activity activity){
		// Same debounce as pay, but a dropped login is not logged.
		if(Utils.isFastDoubleClick(activity)){
			return;
		}
		mPresenter.login(activity);
	}
	
	/**
	 * 切换账号，  注意：游戏自己注销的时候也要调用login
	 * -181：未登录和登录失败都是这个， 需要调用login接口进行登录
	 * 0为成功，其余为失败
	 */
	public void switchAccount(final Activity activity){
		mPresenter.switchAccount(activity);
	}
	
	/**
	 * 登出
	 * @param activity
	 */
	public void logout(Activity activity){
		mPresenter.logout(activity);
	}
	

	/**
	 * 调用此接口的话，SDKCallBack中exit回调必须实现，  在弹出的SDK退出框中点击“确定”返回给game退出回调
	 * @param activity
	 */
	public void exit(Activity activity){
		mPresenter.exit(activity);
	}
	
	/**
	 * 调用此接口的话，SDKCallBack中logOut回调必须实现 ，  返回给game注销
	 * @param activity
	 */
	public void cancleAccount(Activity activity){
		mPresenter.cancelAccount(activity);
	}
	
	
	/**
	 * 获取用户信息
	 */
	public YLToken getUserInfo() {
		return mPresenter.getUserInfo();
	}
	
	/**
	 * 获取隐私协议
	 */
	public String getPrivacy(){
		return mPresenter.getPrivacy();
	}

	/**
	 * 获取用户协议
	 */
	public String getProtocol(){
		return mPresenter.getProtocol();
	}
	
	/**
	 * 获取当前渠道包id
	 * @return
	 */
	public int getChid(){
		return mPresenter.getChannelId();
	}
	
	/**
	 * 获取gameId
	 * @return
	 */
	public int getGameId(){
		return  mPresenter.getGameId();
	}
	
	/**
	 * 获取登录链接地址
	 * @return
	 */
	public String getGameLoginUrl(String params_uid){
		return  mPresenter.getGameLoginUrl(params_uid);
	}
	
	public String getAgreementUrl(){
		return mPresenter.getRegisterAgreementUrl();
	}

	/**
	 * 活动入口
	 */
	public void handleIntent(Activity act){mPresenter.handleIntent(act);}


	/**
	 * Activity生命周期接口，rootActivity调用，
	 * 如果使用了IPresenter接口就必须在自己创建的activity中重写对应的onMethod
	 * @param activity
	 */
	public void onCreate(Activity activity){
		mPresenter.onCreate(activity);
	}
	public void onStart(Activity activity){
		mPresenter.onStart(activity);
	}
	public void onPause(Activity activity){
		mPresenter.onPause(activity);
	}
	public void onResume(Activity activity){
		mPresenter.onResume(activity);
	}
	public void onNewIntent(Activity activity, Intent intent)
	{
		mPresenter.onNewIntent(activity, intent);
	}
	public void onStop(Activity activity){
		mPresenter.onStop(activity);
	}
	public void onDestroy(Activity activity){
		mPresenter.onDestroy(activity);
	}
	public void onRestart(Activity activity){
		mPresenter.onRestart(activity);
	}
	public void onConfigurationChanged(Activity activity, Configuration newConfig)
	{
		mPresenter.onConfigurationChanged(activity, newConfig);
	}
	public void onSaveInstanceState(Activity activity, Bundle outState){
		mPresenter.onSaveInstanceState(activity, outState);
	}
	

	/**
	 * 覆写onActivityResult方法,统一在这里处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		mPresenter.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	/**
	 *  请求权限，授权成功后以请求时的requestCode回调
	 * @param activity
	 * @param requestCode
	 * @param callback
	 * @param permissions
	 */
	@SuppressWarnings("deprecation")
	public void requestPermission(Activity activity, final int requestCode, final PermissionGrantedCallback callback, String... permissions){
		// Adapts the caller's int callback to PermissionHelper's string form. The requestCode
		// travels as its decimal string and is parsed back with Integer.valueOf, for example 7
		// becomes "7" and then 7 again. A null callback stays null and is not wrapped.
		PermissionHelper.PermissionGrantedCallback grantedCallback = 
		callback == null?null:new PermissionHelper.PermissionGrantedCallback() {
			@Override
			public void onPermissionGranted(String requestCode, String... acquiredPermissions) {
				callback.onPermissionGranted(Integer.valueOf(requestCode));
			}
		};
		// Grant results only arrive if the Activity forwards onRequestPermissionsResult through
		// this class.
		mPresenter.requestPermission(activity, String.valueOf(requestCode), grantedCallback,null, permissions);
	}
	
	/**
	 * 判断是否具备权限
	 */
	public boolean hasPermission(String permission){
		return  mPresenter.hasPermission(permission);
	}
	/**
	 * 权限申请回调，重写Activity的onRequestPermissionsResult，调用此方法
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}


	/**
	 *获取角色扩展数据，在用户选中区服或者进入游戏时调用
	 * @param activity
	 * @param ylUserExtraData
	 */
	public void submitExtendData(Activity activity ,YLUserExtraData ylUserExtraData){
		mPresenter.submitExtendData(activity,ylUserExtraData);
	} 
	
	
	/**
	 * Generic by-name call: the name and arguments reach the presenter unchanged, and its result
	 * is returned as a plain Object for the caller to cast.
	 */
	public Object call(String name,Object...objects){
		return mPresenter.call(name, objects);
	}
	
	/**
	 * Int-based counterpart of PermissionHelper's callback, so games never deal with string
	 * request codes.
	 */
	public interface PermissionGrantedCallback {
		/**
		 * 申请权限成功的回调
		 * {@param requestCode} 请求的参数
		 */
		void onPermissionGranted(int requestCode);
	}
	/**
	 * Implemented by the game and registered through initSDK; results arrive on these methods
	 * rather than as return values.
	 */
	public interface SDKCallBack{
		/**
		 * 初始化回调 code = 0 成功，其余失败无登录调用
		 */
		void onInitResult(int code);
		
		/**
		 * 登录回调 code = 0 成功, 其余失败
		 */
		void onLoginResult(YLToken userInfo);
		
		/**
		 * 支付回调 code = 0 成功, 其余失败
		 */
		void onPayResult(int code);
		
		/**
		 * 注销回调 code = 0 成功, 其余失败
		 */
		void onLogoutResult(int code);

		/**
		 * 退出游戏
		 */
		void onExit(); //game do`exit
	}

}
