/*
 * Fans analytics events out to every event plugin. init asks PluginUtils for all plugin names of
 * type 11, loads each one by name, and substitutes DefaultEvent when loading fails. It wraps each
 * in a proxy and appends it to imps. event then delivers the same event to each stored plugin in
 * load order.
 */
package com.fast.mixsdk.plugin;

import android.util.Log;

import com.fast.mixsdk.impl.DefaultEvent;
import com.fast.mixsdk.interfaces.IEvent;
import com.fast.mixsdk.proxy.FastPluginProxy;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.PluginUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 事件日志插件接口*/
public class FastEvent {
    private final static String TAG = "FastEvent";
    private final List<IEvent> imps = new ArrayList<>();
    private static FastEvent INSTANCE;

    public static FastEvent getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new FastEvent();
        }
        return INSTANCE;
    }

    public void init() {
        List<String> list = PluginUtils.getInstance().getPluginNames(11);
        // imps is never cleared, so calling init twice registers every plugin a second time.
        for(String name : list) {
            IEvent imp = (IEvent) PluginUtils.getInstance().initPlugin(11, name);
            if(imp == null) {
                Log.e(TAG, "初始化Event实现类失败，创建默认类代替");
                imp = new DefaultEvent();
            }
            imp = (IEvent) Proxy.newProxyInstance(imp.getClass().getClassLoader(), imp.getClass().getInterfaces(), new FastPluginProxy<>(imp));
            imps.add(imp);
            imp.init();
        }
    }

    public void event(String eventId, String params) {
        for (IEvent imp : imps) {
            try {
                // params is parsed anew for each plugin. Malformed JSON throws inside the try, so
                // each plugin only logs a warning and none receives the event.
                imp.event(eventId, new JSONObject(params));
            } catch (Exception e) {
                e.printStackTrace();
                // imp is the proxy here, so the logged class name is the generated proxy class
                // rather than the plugin class.
                Logger.w("调用【event】方法出错！" + imp.getClass().getName());
            }
        }
    }
}
