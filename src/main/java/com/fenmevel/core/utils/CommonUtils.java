/*
 * Static helpers that each act on a Context or Activity passed in: package metadata lookups,
 * network and Wi-Fi queries, IPv4 number and text conversion, launching an APK install, shifting a
 * point off a screen notch, the clipboard, process exit, asset streams, task and process state,
 * byte-size text and battery level. The methods share no state and fetch the system service they
 * need on every call. Of these methods, only getIPAddressStr builds on another one here,
 * getIPAddress. Many of them catch failures and return a fixed fallback instead of throwing, so
 * callers must check for those values rather than expect an exception.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class CommonUtils {
	
	/**
	 * 获取应用程序版本
	 * 
	 */
	public static String getVersion(Context context) {
		// Returned as is only when the package lookup below fails, because the catch block logs
		// and does not rethrow.
		String versionName = "$Revision: df3d962eabe7 $";

		// Find the manifest for this application from the PackageManage
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);

			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("Can not find this application, really strange.", e);
		}

		return versionName;
	}

	/**
	 * 比较两个3段版本号的大小
	 * 
	 * @param ver1
	 * @param ver2
	 * @return <0 ver1比ver2小 ==0，相等 >0 ver1比ver2大
	 */
	public static int compareVersion(String ver1, String ver2) {
		// A null or empty version sorts below any non-empty one, and two empty versions compare
		// equal.
		if(TextUtils.isEmpty(ver1) || TextUtils.isEmpty(ver2)) {
			if(TextUtils.isEmpty(ver1) && TextUtils.isEmpty(ver2)) {
				return 0;
			} else if(TextUtils.isEmpty(ver1)) {
				return -1;
			} else{
				return 1;
			}
		}
		String[] tmpCurrentVerArray = ver1.split("\\.");
		String[] tmpNewVerArray = ver2.split("\\.");

		int size = Math.min(tmpCurrentVerArray.length, tmpNewVerArray.length);
		int result = 0;
		int i;
		// Each dotted segment is compared first by length and then as text, so digit-only segments
		// order like numbers without parsing. For example, "2.10.0" against "2.9.1" stops at the
		// second segment with 2 - 1, giving 1.
		for (i = 0; i < size; i++) {
			result = tmpCurrentVerArray[i].length() - tmpNewVerArray[i].length();
			if (result != 0) {
				break;
			}

			result = tmpCurrentVerArray[i].compareTo(tmpNewVerArray[i]);
			if (result != 0) {
				break;
			}
		}

		// When every shared segment matches, the version with more segments is larger: "1.2"
		// against "1.2.0" gives 2 - 3 = -1. Only the sign of the result carries meaning.
		if (result == 0) {
			result = tmpCurrentVerArray.length - tmpNewVerArray.length;
		}
		return result;
	}
	
	/**
	 * @Title: getAppName
	 * @Description: 获取应用名称
	 * @param ctx
	 * @return
	 */
	public static String getAppName(Context ctx) {
		// Stays empty when the package lookup fails.
		String ret = "";
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			ret = info.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取应用图标
	 */
	public static Drawable getAppIcon(Context ctx) {
		// Stays null when the lookup fails, so callers must handle a missing icon.
		Drawable ret = null;
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			ret = info.applicationInfo.loadIcon(ctx.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static int getTargetSdkVersion(Context ctx) {
		// A result of 0 means the lookup failed.
		int ret = 0;
		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo info;
		try {
			info = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			ret = info.applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 判断是否有可用网络
	 * 
	 * @param ctx
	 * @return
	 */
	public static boolean isNetWorkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is no network. Beyond that, only isAvailable is
		// checked, not whether the network is actually connected.
		return (info != null && info.isAvailable());
	}
	
	
	
	public static String getMacAddress(Activity act){  
        // The literal text "null", not a Java null, is returned when Wi-Fi info is absent or the
        // reported address is null or empty.
        String macAddress = "null";  
        WifiManager wifiManager = (WifiManager) act.getApplicationContext().getSystemService(Context.WIFI_SERVICE);  
        WifiInfo wifiInfo = (wifiManager == null ? null: wifiManager.getConnectionInfo());  
        if (null != wifiInfo){  
            macAddress = wifiInfo.getMacAddress();  
            if(macAddress == null || macAddress.equals("")){
            	macAddress = "null";
            }
            
            
        }
        return macAddress;  
 
    }  
	
	/**
	 * 获得本机的IP信息  
	 * @param ctx
	 * @return
	 */
	public static long getIPAddress(Context ctx){
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		 WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		 long ipAddress = wifiInfo.getIpAddress();
		if (ipAddress==0){
			ipAddress = 1001;
		}
        return ipAddress;
	}
	
	public static String getPhoneNumber(Context ctx) {

		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		// The result can be null when the line number is not available from the device.
		return tm.getLine1Number();
	}
	
	
	/**
	 * 将获取的int转为真正的ip地址
	 * @return
	 */  
	public static String getIPAddressStr(Context ctx){
		long ipAddress = CommonUtils.getIPAddress(ctx);
		return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + 
				((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
	} 
	
	/**
	 * 将ip形式转换成ip的整数形式
	 */
	public static long ip2int(String ipAddress) {
		String[] ips = ipAddress.split("\\.");
		return (Long.valueOf(ips[0]) << 24) | (Long.valueOf(ips[1]) << 16)
				| (Long.valueOf(ips[2]) << 8) | Long.valueOf(ips[3]);
	}
	
	
	/**
	 * 执行应用更新
	 * 
	 */
	public static void install(File file, Context context) {

		try {
			Intent intent = new Intent();

			intent.setAction(Intent.ACTION_VIEW);

			//一定要加这个，不然安装不了
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LogUtil.i("版本大于 N ，开始使用 fileProvider 进行安装" + context.getPackageName() + ".fileprovider");

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				//参数2 清单文件中provider节点里面的authorities ; 参数3 共享的文件  这里使用的是APK
				Uri contentUri =
						FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
								file);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				LogUtil.i("正常进行安装");

				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			// Any exception here, such as an undeclared provider or no activity to handle the
			// intent, is caught and reported with a toast instead of propagating.
			context.startActivity(intent);
		} catch (Exception e) {

			e.printStackTrace();
			ToastUtils.toastShow(context, "安装失败！");
		}
	}
	
	
	/**
	 * 适配VIVO手机刘海屏坐标
	 * @param x
	 * @param y
	 * @return
	 */
	public static int[] adapterNotchIn(Context ctx, int x, int y) {
		int[] result = new int[2];
		result[0] = 0;
		result[1] = 0;
		// On a screen without a notch, the input point is returned unchanged.
		result[0] = x;
		result[1] = y;
		
		//vivo开始实现了凹口和水滴屏的设置，凹口和水滴屏都有多种不同的识别逻辑，目前采用下面vivo开放的检测方法进行检测，
		// 然后再采用相应的方式进行屏幕截图的适配。目前暂时对凹口屏实现，还没想到水滴屏的处理逻辑
		if(ScreenUtils.hasNotchInScreenAtVoio(ctx)){
			LogUtil.i("enter vivo notch in screen");
			LogUtil.d(" notch dx = " + x + ", dy = " + y);
			// The notch zone spans half of 103dp on each side of y = 0 and reaches 30dp deep in x,
			// and a point inside it has x pushed to the zone's edge. For example, with dx_w 154
			// and dy_h 90, (40, 100) becomes (90, 100), while (40, 200) is left as is.
			int dx_w = Utils.dip2px(ctx, 103) / 2;
			int dy_h = Utils.dip2px(ctx, 30);
			if(y >= -dx_w && y < dx_w){
				if(x >= 0 && x < dy_h){
					LogUtil.d("in vivo notch in screen area");
					x = dy_h;
				}
			}
			result[0] = x;
			result[1] = y;
		}
		
		return result;
	}
	
	/**
	 * 复制到剪切板
	 * @param label 标签
	 * @param text 内容
	 */
	public static void copy2Clipboard(Context ctx, String label, String text) {
	        // This replaces whatever primary clip the system clipboard held before.
	        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
	        ClipData clip = ClipData.newPlainText(label, text);
	        clipboard.setPrimaryClip(clip);
	}
	
	/**
	 * 退出应用程序
	 */
	public static void exitApp(Activity activity) {
		activity.finish();
		// This ends the whole process, so caller code after this call does not run.
		System.exit(0);
	}
	
	
	/**
	 * 获取Assets文件夹下的文件流
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static InputStream getAssetsInputStream(Context context,String fileName) {
		// Returns null with a logged warning when the asset is missing. A non-null stream must be
		// closed by the caller.
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
		} catch (IOException e) {
			LogUtil.w("not exists " + fileName);
		}
		return is;
	}
	
	
	/**
	 * 将本应用放置到前台
	 * @param ctx
	 */
	public static void setTopApp(Context ctx) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

		// Scans up to 100 running tasks and brings the first one whose top activity belongs to
		// this package to the front, passing flags value 1. Nothing happens if no task matches.
		List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : appTask) {
			if (task.topActivity.getPackageName().equals(ctx.getPackageName())) {
				activityManager.moveTaskToFront(task.id, 1);
				break;
			}
		}
	}
	
	/**
	 * 获取应用当前的运行状态
	 * @param ctx
	 * @return
	 */
	public static int getAppRunningState(Context ctx){
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        // The codes are 100 for foreground, 400 for any other importance of this process, and 500
        // when the list is null or no process name equals the package name exactly.
        if (runningAppProcessInfos == null) {
            return 500;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            if (appProcess.processName.equals(ctx.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return 100;
                } else {
                    // APP运行在后台
                    return 400;
                }
            }
        }
        return 500;
	
	}

	/**
	 * 根据包名打开应用
	 *
	 * @param packageName
	 */
	public static void openAPP(Context ctx, String packageName) {
		try {
			// getLaunchIntentForPackage returns null when the package has no launch activity or is
			// not installed. The resulting NullPointerException is caught and only printed.
			Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取网络状态
	 */
	public static boolean isConnectNetwork(Context ctx) {
		// A network that is still connecting counts as connected, and if the query itself throws,
		// this method returns true.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				return info.isConnectedOrConnecting();
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}
	
	/**
	 * 获取网络状态
	 */
	public static boolean isConnectedNetwork(Context ctx) {
		// This is stricter than isConnectNetwork: only a fully connected network counts, and an
		// exception yields false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();
			return info != null && info.isConnected() ? true : false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 数据内存转换大小流量
	 */
	public static String byte2MemorySize(long size) {

		// Below 512 bytes the raw count is shown, below 512000 bytes (500 KB) the value is in KB,
		// below 524288000 bytes (500 MB) in MB, and otherwise in GB. For example, 1536 gives
		// "1.50KB" and 600000 gives "0.57MB", while negative sizes print "0B".
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 0) {
			return "0B";
		} else if (size < 512) {
			return size + "B";
		} else if (size < 512000) {
			return df.format((float) size / 1024.0f) + "KB";
		} else if (size < 512000 * 1024) {
			return df.format((float) size / (1024.0f * 1024.0f)) + "MB";
		}
		return df.format((float) size / 1.073742E9f) + "GB";
	}
	
	
	
	/**
	 * 获取手机的电量，（API大于21才能获取）
	 * @return
	 */
	public static int getBattery(Context ctx){
		BatteryManager manager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
		// Returns the remaining charge as a percentage on Lollipop and above, and 0 on older
		// releases.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				? manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
	}
	
	
	
}
