/*
 * Mutable holder with public fields for a call's status, response text and an extra object.
 */
package com.fenmevel.core.network;

public class HttpCallResult {
	/** 网络通信状态 */
	public int state;
	/** 返回结果 */
	public String result;
	/** 返回结果 */
	public Object objReturnProperty;

}
