/*
 * Holds a signed-in user's id, name, token, login and verification flags, signature and mobile
 * number, plus a nested Auth record with a real name and ID card number. Only mobile, isauth and
 * auth have setters, so outside code can change nothing else once the bean is built.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 5273342178641815624L;
	private String uid;
	private Auth auth;
	private long instime;
	private String username;
	private String token;
	private int isfst;// 是否第一次登录，0：第一次登录，1：非第一次登录
	private int isauth;// 是否认证过，1：认证过，0：未认证
	private int isnew;// 是否是新浪微博新注册用户，1：新用户，0：非新用户
	private int regtype;// 标记注册类型，1手机登录和注册 2新浪微博登录和注册
	private String sign;// 用户签名
	private String mobile;

	public String getUid() {
		return uid;
	}

	public long getInstime() {
		return instime;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getMobile() {
		return mobile;
	}

	public int getIsauth() {
		return isauth;
	}

	public String getSign() {
		return sign;
	}

	public Auth getAuth() {
		return auth;
	}

	public int getIsnew() {
		return isnew;
	}

	public int getRegtype() {
		return regtype;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getIsfst() {
		return isfst;
	}

	/**
	 * Stores the value as given; nothing checks it against the 1/0 meaning noted on the field.
	 */
	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}

	public void setAuth(Auth auth) {
		this.auth = auth;
	}

	/**
	 * Static nested class, so an Auth holds no reference to a UserBean and can be created on its
	 * own.
	 */
	public static class Auth {
		// 姓名
		private String realname;
		// 身份证号
		private String card;

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getCard() {
			return card;
		}

		public void setCard(String card) {
			this.card = card;
		}
	}

}
