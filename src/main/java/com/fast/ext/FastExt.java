/*
 * Routes extension calls to a channel-specific class chosen at runtime. On first getInstance, the
 * private constructor parses the asset fast_ext_config.xml into a map from channel tag to class
 * name, using the FastMixSDK context. Each callChannelExt reads the current channel tag from
 * FastMixSDK and resolves the mapped class through ReflectUtils. It then calls that class's
 * getInstance and the named method on the result, returning the result as a string. notifyNative
 * wraps a code and payload in JSON and sends them through the same path.
 */
package com.fast.ext;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.ReflectUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FastExt {

    public static final  String TAG = "FastExt";

    private static FastExt mInstance;

    public static FastExt getInstance(){
        if(mInstance == null){
            mInstance = new FastExt();
        }
        return mInstance;
    }

    /**
     * Field initializers run before the constructor body whatever their textual order, so
     * supportedExts is already an empty map when loadPluginInfo fills it here.
     */
    private FastExt(){
        loadPluginInfo(FastMixSDK.getInstance().getContext());
    }

    /**
     * Maps a channel tag to the class name of that channel's extension; it is filled only by
     * loadPluginInfo and read by both callChannelExt overloads.
     */
    private final HashMap<String, String> supportedExts = new HashMap<>();

    /**
     * 调用渠道拓展方法
     * @param method 要调用的拓展方法名
     * @return 调用结果
     */
    public String callChannelExt(String method){
        Logger.i("扩展插件:method="+method);
        String channelTag = FastMixSDK.getInstance().getChannelTag();

        // The reflective chain resolves the class named for the current channel tag, calls its
        // getInstance, then calls the given method with no arguments on the returned object.
        Object result = ReflectUtils.reflect(supportedExts.get(channelTag)).method("getInstance").method(method).get();
        if(result != ""){
            return result.toString();
        }else{
            return "";
        }
    }

    /**
     * 调用渠道拓展方法
     * @param method 要调用的拓展方法名
     * @param jsonParams 要传递的拓展方法参数
     * @return 调用结果
     */
    public String callChannelExt(String method, JSONObject jsonParams){
        Logger.i("扩展插件:method="+method+"   jsonParams="+jsonParams);
        String channelTag = FastMixSDK.getInstance().getChannelTag();

        // Same lookup path as the no-argument overload, but the method is called with jsonParams
        // as its single argument.
        Object result = ReflectUtils.reflect(supportedExts.get(channelTag)).method("getInstance").method(method, jsonParams).get();
        if(result != ""){
            return result.toString();
        }else{
            return "";
        }
    }


    public void loadPluginInfo(Context ctx){

        String channelSDKConfigs = FastUtils.getAssetConfigs(ctx,"fast_ext_config.xml");
        if(channelSDKConfigs == null){
            Log.e(TAG, "fail to load fast_ext_config.xml");
            return;
        }

        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            // 设置要解析的数据
            xmlParser.setInput(new StringReader(channelSDKConfigs));
            int eventType = xmlParser.getEventType(); // 获取第一次解析的事件类型
            // 对指定的xml进行解析
            while (eventType != XmlPullParser.END_DOCUMENT) { // 如果不是文档的末尾
                switch (eventType) {
                    case XmlPullParser.START_TAG: // 开始标签
                        String tagName = xmlParser.getName(); // 获取开始标签名字
                        if ("ext".equals(tagName)) {
                            // 获取解析结果
                            String pluginClsName = "";
                            String pluginChannelName = "";
                            // Only the first two attributes are read, so a name or channel
                            // attribute placed third or later is ignored and stays "". For
                            // example, <ext a="x" name="N" channel="C"/> reads only a and name,
                            // which maps "" to "N".
                            int count = Math.min(2, xmlParser.getAttributeCount());
                            for (int i = 0; i < count; i++) { // 读取前两个属性
                                String name = xmlParser.getAttributeName(i);// 获取属性名

                                if(name.equalsIgnoreCase("name")){
                                    pluginClsName = xmlParser.getAttributeValue(i);
                                }else if(name.equalsIgnoreCase("channel")){
                                    pluginChannelName = xmlParser.getAttributeValue(i);
                                }
                            }
                            // A later ext entry for the same channel replaces the earlier one, and
                            // a missing attribute is stored as "".
                            supportedExts.put(pluginChannelName, pluginClsName);
                            Logger.i("当前被支持的扩展插件 " + "ext: " + pluginChannelName + "; name:" + pluginClsName);
                        }
                        break;
                }
                eventType = xmlParser.next(); // 获取下一次事件类型
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse or read error stops the loop here, and entries put before the error stay in
            // the map.
            e.printStackTrace();
        }
    }


    /**
     * Sends {"code": type, "data": param} to the channel's notifyNative method; any exception is
     * caught and printed, so callers never see it.
     */
    public void notifyNative(int type, String param){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", type);
            jsonObject.put("data", param);
            callChannelExt("notifyNative", jsonObject);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
