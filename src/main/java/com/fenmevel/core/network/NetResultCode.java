/*
 * Integer result codes for network calls, grouped by use: HTTP success, 1/0 flags, real-name
 * verification levels, the re-login code, the payment limit, exit results, update actions 0 to 3,
 * and update states counting down from -200, so UPDATESTATUS_UNMOUNTED_SDCARD through
 * UPDATESTATUS_RECOMMEND_LOADING are -201 to -205.
 */
package com.fenmevel.core.network;

public interface NetResultCode {
	public static final int HTTP_SUCCESS = 200;

	/**
	 * The value 1 is also REAL_NAME_VERIFIED_SHOULD and UPDATE_ACTION_GENTLE, and 0 is also
	 * UPDATE_NO_ACTION, so a code has meaning only within its group.
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	
	/** 用户需要实名认证时，不是必须认证 */
	public static final int REAL_NAME_VERIFIED_SHOULD = 1;
	/** 用户需要实名认证时，必须认证 */
	public static final int REAL_NAME_VERIFIED_MUST = 2;

	/** 再次登录的码 */
	public static final int CODE_LOGIN_FAIL = 5;

	/** 支付达到上限 */
	public static final int PAY_LIMIT = -1;

	/** 退出成功标记 */
	public static final int CODE_EXIT_SUCCESS = 100001;
	/** 退出失败标记 */
	public static final int CODE_EXIT_FAIL = -10000;

	// ///////////////CALL_REQ_CHECK_UPDATE///////////////////
	/**
	 * 不进行更新,不需要更新动作，强制为最新版本也没有(也没有错误)
	 */
	public static final int UPDATE_NO_ACTION = 0;
	/**
	 * 温和提示 (可选更新）
	 */
	public static final int UPDATE_ACTION_GENTLE = 1;
	/**
	 * 流氓提示（可选更新+提示功能）
	 */
	public static final int UPDATE_ACTION_ROGUE = 2;
	/**
	 * 强制更新(无可选择分支）
	 */
	public static final int UPDATE_ACTION_FORCES = 3;

	/** 这之前的更新状态的返回码 */
	public static final int UPDATESTATUS_NONE = -200; // 初始状态（默认值）
	/** 未检测外部存储卡 */
	public static final int UPDATESTATUS_UNMOUNTED_SDCARD = UPDATESTATUS_NONE - 1;
	/** 取消更新 */
	public static final int UPDATESTATUS_CANCEL_UPDATE = UPDATESTATUS_NONE - 2;
	/** 更新检测失败 */
	public static final int UPDATESTATUS_CHECK_FAILURE = UPDATESTATUS_NONE - 3;

	/** 强制更新中 */
	public static final int UPDATESTATUS_FORCES_LOADING = UPDATESTATUS_NONE - 4;

	/** 推荐更新中 */
	public static final int UPDATESTATUS_RECOMMEND_LOADING = UPDATESTATUS_NONE - 5;
}
