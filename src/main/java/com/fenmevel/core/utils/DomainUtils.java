/*
 * Serves domain addresses and a key read once from the asset properties file through a singleton
 * created when the class loads. Utils.getContext() must therefore already work the first time the
 * class is touched. Each getter looks up one fixed key, returning "" only when the loaded map is
 * null and null when the key is absent.
 */
package com.fenmevel.core.utils;

import java.util.HashMap;
import java.util.Map;

public class DomainUtils {

    private static final String SDK_DOMIAN_CONFIG = "sdk_domain_config.properties";
    private static Map<String, String> configs = new HashMap<>();
    /**
     * This field must stay declared after configs, because static fields initialize in order. The
     * constructor's loaded map would otherwise be overwritten by the empty HashMap.
     */
    private static DomainUtils domainUtils = new DomainUtils();
    private static final String DOMAIN = "DOMAIN";
    private static final String PAY_DOMAIN = "PAY_DOMAIN";
    private static final String SDK_DOMAIN = "SDK_DOMAIN";
    private static final String REPORT_DOMAIN = "REPORT_DOMAIN";
    private static final String PUBLIC_KEY = "PUBLIC_KEY";


    private DomainUtils() {
        configs = Utils.getAssetPropConfig(Utils.getContext(), SDK_DOMIAN_CONFIG);
    }

    public  static DomainUtils getInstance(){
        return domainUtils;
    }



    /**
     * 返回域名
     * @return
     */
    public String getDomain() {

        if(configs != null){
            return configs.get(DOMAIN);
        }
        return "";
    }

    /**
     * 支付域名
     * @return
     */
    public String getPayDomain() {
        if(configs != null){
            return configs.get(PAY_DOMAIN);
        }
        return "";
    }

    /**
     * SDK域名
     * @return
     */
    public String getSDKDomain(){
        if(configs != null){
            return configs.get(SDK_DOMAIN);
        }
        return "";
    }
    
    /**
     * 上报域名
     * @return
     */
    public String getReportDomain() {
        if(configs != null){
            return configs.get(REPORT_DOMAIN);
        }
        return "";
    }

    /**
     * 支付公钥
     * @return
     */
    public String getPublicKey() {
        if(configs != null){
            return configs.get(PUBLIC_KEY);
        }
        return "";
    }
}
