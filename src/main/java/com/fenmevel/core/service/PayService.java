/*
 * Creates payment orders and queries their outcome on the pay domain from YLManager's package
 * detail. Both calls wrap their fields with getEncryptionMap and pass the logged-in user's token.
 * Each returns a Gson-parsed BaseBean on HTTP status 200 and null otherwise.
 */
package com.fenmevel.core.service;

import com.google.gson.reflect.TypeToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.model.BaseBean;
import com.fenmevel.core.model.PayBean;
import com.fenmevel.core.model.PayResultBean;
import com.fenmevel.core.network.HttpCallResult;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PayService extends BaseService {

    /**
     * Asset properties file whose entries, when present, are added to the order-result query.
     */
    private static final String MEDIA_CONFIG = "media_config.properties";

    public BaseBean<PayBean> getPayOrder(YLPayParams payParams) {
        // Every getter value is passed as it is. Null values are then dropped when
        // getEncryptionMap builds the JSON, so the server never sees those keys.
        String payOrders = YLManager.getInstance().packageDetailBean.getDomain().getPay() + PAY_ORDER;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        paramsMap.put("money", payParams.getMoney());
        paramsMap.put("cburl", payParams.getCburl());
        paramsMap.put("attach", payParams.getAttach());
        paramsMap.put("sid", payParams.getSid());
        paramsMap.put("servername", payParams.getServername());
        paramsMap.put("roleid", payParams.getRoleid());
        paramsMap.put("rolename", payParams.getRolename());
        paramsMap.put("rolelevel", payParams.getRoleLevel());
        paramsMap.put("productid", payParams.getProductid());
        paramsMap.put("productdesc", payParams.getProductdesc());
        paramsMap.put("productname", payParams.getProductname());
        paramsMap.put("vip", payParams.getVip());
        paramsMap.put("istest", payParams.getIstest());
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(payOrders, params, YLManager.getInstance().getUserBean().getToken());
        if (result.state == SUCCESS) {
            LogUtil.d("result:" + result.result);
            return Utils.fromJson(result.result, new TypeToken<BaseBean<PayBean>>() {}.getType());
        }
        return null;
    }

    /**
     * 获取订单结果
     */
    public BaseBean<PayResultBean> getPayResult(String orderNum) {
        // May be null, which is checked before merging.
        Map<String, String> configMap = Utils.getAssetPropConfig(Utils.getContext(), MEDIA_CONFIG);

        String payOrders = YLManager.getInstance().packageDetailBean.getDomain().getPay() + PAY_RESULT;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", YLManager.getInstance().getUserBean().getUid());
        paramsMap.put("out_trade_no", orderNum);
        if (configMap != null) {
            // Config entries are put after uid and out_trade_no, so a config key with the same
            // name replaces them. getEncryptionMap then lays all of them over the base fields.
            paramsMap.putAll(configMap);
        }
        paramsMap = getEncryptionMap(paramsMap);
        String params = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        HttpCallResult result = callHttpRequestAndResponse(payOrders, params, YLManager.getInstance().getUserBean().getToken());
        if (result.state == SUCCESS) {
            return Utils.fromJson(result.result, new TypeToken<BaseBean<PayResultBean>>() {}.getType());
        }
        return null;
    }
}
