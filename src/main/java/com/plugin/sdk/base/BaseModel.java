/*
 * Builds a Retrofit client against one of several base URLs and gives subclasses the generated
 * RequestAPI. The constructor picks the URL from a type code, attaches the OkHttp client from
 * interceptor(), and creates requestAPI from that Retrofit instance. conversionData builds a
 * request JSON string from sorted parameters plus a raw data fragment.
 */
package com.plugin.sdk.base;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.utils.DomainUtils;
import com.plugin.sdk.commons.RequestAPI;
import com.plugin.sdk.interceptor.HttpLoggingInterceptor;
import com.plugin.sdk.utils.JsonUtil;
import com.plugin.sdk.utils.LogUtil;

import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class BaseModel {

    private final int SDK_URL = 0; //SDK地址
    private final int PAY_URL = 2; //支付地址
    private final int LOG_URL = 3; //数据地址

    protected Retrofit retrofit; //Retrofit
    protected RequestAPI requestAPI; //API接口;

    /**
     * Type 0 uses the DomainUtils domain, 2 the pay URL and 3 the report URL. Type 1 and any other
     * value fall to the default SDK URL.
     */
    public BaseModel(int type) {
        String url;
        switch (type) {
            case SDK_URL:
                url = DomainUtils.getInstance().getDomain();
                break;
            case PAY_URL:
                url = YLManager.getInstance().getPayUrl();
                break;
            case LOG_URL:
                url = YLManager.getInstance().getReportUrl();
                break;
            default:
                url = YLManager.getInstance().getSDKUrl();
                break;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(interceptor().build())
                .build();
        requestAPI = retrofit.create(RequestAPI.class);
    }

    protected OkHttpClient.Builder interceptor() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("XINGJIA_HTTP");
        // With logging on, full request and response bodies are printed; otherwise only BASIC
        // level is used.
        if (LogUtil.isOpenLog()) {
            interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        interceptor.setColorLevel(Level.INFO);
        client.addInterceptor(interceptor);
        return client;
    }

    protected String conversionData(SortedMap<String, Object> parameters, String data) {
        SortedMap<String, String> map = new TreeMap<>();
        for (String k : parameters.keySet()) {
            // Null values are skipped and the rest are stored via toString, so each value is
            // serialized as a JSON string.
            if (parameters.get(k) != null)
                map.put(k, parameters.get(k).toString());
        }
        // Any "data" parameter is removed so that the raw fragment appended below is the only data
        // key.
        map.remove("data");
        String json = JsonUtil.serialize(map);
        // This relies on the serialized map ending with a closing brace. For example, {"a":"1"}
        // with data [1] becomes {"a":"1","data":[1]}, with the data inserted unquoted.
        json = json.substring(0, json.length() - 1);
        json += ",\"data\":" + data + "}";
        return json;
    }

}
