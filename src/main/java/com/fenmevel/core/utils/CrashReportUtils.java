/*
 * Offers initialization, user-id and WebView monitoring entry points whose bodies are empty, so
 * every call returns without doing anything.
 */
package com.fenmevel.core.utils;

import android.content.Context;
import android.webkit.WebView;

public class CrashReportUtils {
	
	private static String appid =  "YOUR_APP_ID" ;
	private static String buglyAppId =  "YOUR_BUGLY_APP_ID";
	public static void init(final Context ctx) {
		
		
	}

	public static void setUserId(String openId) {
		
	}

	public static void setJavascriptMonitor(WebView webView) {
		
	}
	
	

	

}
