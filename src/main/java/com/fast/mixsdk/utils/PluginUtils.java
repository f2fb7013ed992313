/*
 * Keeps a lazily created singleton registry that maps integer plugin types to class names from the
 * XML config fast_plugin_config.xml, read through FastUtils. initPlugin then builds plugin objects
 * by reflection from those names. loadPluginInfo must run before isSupportPlugin, getPluginNames
 * or initPlugin; until then both maps are empty and every type counts as unsupported. The class
 * also reads the app's manifest meta-data and builds an EvvoNorParams from
 * fast_developer_config.properties.
 */
package com.fast.mixsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.model.EvvoNorParams;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginUtils {
	private final static String TAG = "PluginUtils";

	private static final String FILE_NAME_CONFIG_PLUGIN = "fast_plugin_config.xml";
	private static final String FILE_NAME_CONFIG_DEVELOPER = "fast_developer_config.properties";

	private static PluginUtils mFactory;

	public static PluginUtils getInstance() {
		if (mFactory == null) {
			mFactory = new PluginUtils();
		}
		return mFactory;
	}

	/**
	 * Holds one class name per type; when the config lists a type more than once, the last entry
	 * wins here.
	 */
	private final HashMap<Integer, String> supportedPlugins;
	/**
	 * Holds every class name per type in config order, including repeats if loadPluginInfo runs
	 * more than once.
	 */
	private final HashMap<Integer, List<String>> supportedPluginsList;

	private PluginUtils() {
		supportedPlugins = new HashMap<>();
		supportedPluginsList = new HashMap<>();
	}

	private String getPluginName(int pluginType) {
		String pluginName = null;

		if (supportedPlugins.containsKey(pluginType)) {
			pluginName = supportedPlugins.get(pluginType);
		}

		return pluginName;
	}

	public Bundle getMetaData(Context context) {
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Returns an empty Bundle instead of null when the package is not found or declares no
			// meta-data, so callers can read keys without a null check.
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					return applicationInfo.metaData;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	public List<String> getPluginNames(int pluginType) {
		List<String> pluginNames = new ArrayList<>();

		// An unknown type gets a new empty list.
		if (supportedPluginsList.containsKey(pluginType)) {
			pluginNames = supportedPluginsList.get(pluginType);
		}

		return pluginNames;
	}

	public EvvoNorParams getSDKParams(Context context) {
		String paramsJsonString = FastUtils.getAssetDeveloperConfig(context, FILE_NAME_CONFIG_DEVELOPER);
		return new EvvoNorParams(paramsJsonString);
	}

	public Object initPlugin(int pluginType) {
		Object plugin = null;

		if (isSupportPlugin(pluginType)) {
			// The constructor taking an Activity is tried first and given the SDK's context. Only
			// if the class has no such constructor does it fall back to the no-argument
			// constructor. Any other failure, such as a missing class or a constructor that
			// throws, is printed and null is returned.
			try {
				Constructor<?> con = null;
				try {
					con = Class.forName(getPluginName(pluginType))
							.getDeclaredConstructor(Activity.class);
					con.setAccessible(true);
					plugin = con.newInstance(FastMixSDK.getInstance().getContext());
				} catch (NoSuchMethodException e) {
					con = Class.forName(getPluginName(pluginType)).getDeclaredConstructor();
					con.setAccessible(true);
					plugin = con.newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pluginType == 1 || pluginType == 2) {
			// An unconfigured type 1 or 2 is logged at error level and any other type at warning
			// level; all of them return null.
			Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + pluginType);
		} else {
			Log.w(TAG, "The config of the FastMixSDK is not support plugin type:" + pluginType);
		}

		return plugin;
	}


	public Object initPlugin(int pluginType, String className) {
		Object plugin = null;

		// The type must still be registered even though the class name comes from the caller; the
		// name registered for that type is not used.
		if (isSupportPlugin(pluginType)) {
			try {
				Constructor<?> con = null;
				try {
					con = Class.forName(className)
							.getDeclaredConstructor(Activity.class);
					con.setAccessible(true);
					plugin = con.newInstance(FastMixSDK.getInstance().getContext());
				} catch (NoSuchMethodException e) {
					con = Class.forName(className).getDeclaredConstructor();
					con.setAccessible(true);
					plugin = con.newInstance();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pluginType == 1 || pluginType == 2) {
			Log.e(TAG, "The config of the FastMixSDK is not support plugin type:" + pluginType);
		} else {
			Log.w(TAG, "The config of the FastMixSDK is not support plugin type:" + pluginType);
		}

		return plugin;
	}

	public boolean isSupportPlugin(int pluginType) {
		return supportedPlugins.containsKey(pluginType);
	}

	public void loadPluginInfo(Context context) {
		String configs = FastUtils.getAssetConfigs(context, FILE_NAME_CONFIG_PLUGIN);
		// A null result means the config could not be read; the maps are left unchanged.
		if (configs == null) {
			Log.e(TAG, "fail to load plugin_config.xml");
			return;
		}

		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(new StringReader(configs));
			// 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文档内容
			int eventType = xmlParser.getEventType();

			// 一直解析到文档结束
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG:
						// 获得解析器当前元素的名称
						String name = xmlParser.getName();
						// Attributes are read by position, whatever their names: the first must be
						// the class name and the second the type. A non-numeric type throws
						// NumberFormatException, which neither catch below handles.
						if ("plugin".equals(name)) {
							// 获取插件名称
							String pluginName = xmlParser.getAttributeValue(0);
							// 获取插件类别
							int pluginType = Integer.parseInt(xmlParser.getAttributeValue(1));

							// 添加到支持列表
							supportedPlugins.put(pluginType, pluginName);
							if (!supportedPluginsList.containsKey(pluginType)) {
								supportedPluginsList.put(pluginType, new ArrayList<String>());
							}
							supportedPluginsList.get(pluginType).add(pluginName);

							Logger.d(TAG, "Curr Supported Plugin: " + pluginType + "; name:" + pluginName);
						}
						break;
					default:
						break;
				}
				// 继续往下解析
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse error stops reading; plugins registered before the bad spot stay registered.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
