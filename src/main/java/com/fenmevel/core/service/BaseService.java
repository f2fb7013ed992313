/*
 * Acts as the base for the SDK's HTTP services. It holds the endpoint paths and fixed URLs, builds
 * the common parameter maps, and wraps request payloads with public-key encryption. Subclasses
 * usually put their own fields in a map and pass it to getEncryptionMap. That method merges in the
 * device and package fields from getBaseParams, turns everything into JSON and encrypts it into a
 * single envkeydata field. Key material lives in the shared RSAContext singleton, which
 * initPrivateKey and initPublicKey fill lazily; encryptUDID needs initPrivateKey to have run
 * first.
 */
package com.fenmevel.core.service;

import android.os.Build;
import android.text.TextUtils;

import com.fenmevel.core.SDKConfig;
import com.fenmevel.core.exception.NetworkException;
import com.fenmevel.core.exception.TimeoutException;
import com.fenmevel.core.market.ChannleFactory;
import com.fenmevel.core.model.PrivateKeyResult;
import com.fenmevel.core.network.HttpCallResult;
import com.fenmevel.core.network.HttpUtility;
import com.fenmevel.core.network.YJBase64;
import com.fenmevel.core.network.YJHttpUtils;
import com.fenmevel.core.service.utils.Base64;
import com.fenmevel.core.service.utils.MD5;
import com.fenmevel.core.service.utils.RSA;
import com.fenmevel.core.service.utils.RSAContext;
import com.fenmevel.core.utils.CommonUtils;
import com.fenmevel.core.utils.DomainUtils;
import com.fenmevel.core.utils.HWParamsUtil;
import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;
import com.fenmevel.core.utils.YLSharePreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService extends HttpUtility {

    // 成功
    protected final static int SUCCESS = 200;

    /**
     * REPORTED_DATA and SUBMIT_DATA hold the same path. Callers append them to the report domain
     * from the package detail, not to the constants below.
     */
    protected final static String REPORTED_DATA = "/comapi";
    protected final static String SUBMIT_DATA = "/comapi";

    /**
     * These static finals are read once, when the class is initialized, so later changes inside
     * DomainUtils do not reach them.
     */
    protected static final String DOMAIN = DomainUtils.getInstance().getDomain();
    public static final String PAY_DOMAIN = DomainUtils.getInstance().getPayDomain();
    public static final String SDK_DOMAIN = DomainUtils.getInstance().getSDKDomain();
    public static final String REPORT_DOMAIN = DomainUtils.getInstance().getReportDomain();
    /**
     * BASE_URL, GET_PROTOCOL and GET_PACKAGES_DETAIL are full URLs on the fixed DOMAIN. The
     * path-only constants are instead appended by subclasses to the sdk, pay or report domain of
     * YLManager's package detail.
     */
    protected static final String BASE_URL = DOMAIN + "/member/passport.php";

    protected static final String GET_PROTOCOL = DOMAIN + "/packages/inited";

    protected static final String GET_PACKAGES_DETAIL = DOMAIN + "/packages/detail";


    // 获取随机账号
    protected static final String GET_RANDOMACCOUNT = "/users/random";

    // 发送验证码
    protected static final String VERIFICATION_CODE = "/users/sendVerifyCode";

    // 忘记密码
    protected static final String FORGET_PASSWORD = "/users/forgetPwd";

    // 创建订单
    protected static final String PAY_ORDER = "/orders/create";

    /**
     * autoLogin, accountLogin and phoneLogin all share this path and differ only in the fields
     * they send.
     */
    protected static final String USER_LOGIN = "/users/login";

    protected static final String USERS_CANCEL = "/users/cancel";

    protected static final String ACCOUNT_REGISTER = "/users/reg";

    protected static final String PAY_RESULT = "/orders/getOrder";

    protected static final String BIND_PHONE = "/users/bind";

    protected static final String UNBIND_PHONE = "/users/unbind";

    // 实名认证
    protected static final String REAL_NAME = "/users/auths";

    protected static final String VOUCHER_LIST = "/voucher/userVoucherList";

    protected static final String RESET_PASSWORD = "/users/resetPwd";

    /**
     * 转换错误码
     *
     * @throws Exception 异常
     */
    protected void transformsException(HttpCallResult result) throws Exception {
        // Only a state of exactly 200 passes, so any other 2xx code also throws. 408 becomes
        // TimeoutException; any other status becomes NetworkException carrying both the status and
        // the body.
        if (result.state != SUCCESS) {
            if (result.state == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                throw new TimeoutException();
            } else {
                throw new NetworkException("服务器异常:" + result.state + "|result:" + result.result);
            }
        }
    }

    /**
     * 请求服务器获取私钥并初始化
     *
     * @param appID      appid
     * @param secret     key 密钥
     * @param accessUUID UDID
     * @throws Exception error
     */
    public void initPrivateKey(int appID, String secret, String accessUUID) throws Exception {
        // The key is fetched only when the UDID or the private key is missing. Once both are set,
        // later calls do nothing, even with a different appID or accessUUID. The key is created
        // before the UDID is stored, so if fetching or parsing throws, the UDID stays null and the
        // next call tries again.
        if (RSAContext.shareContext().UDID == null || RSAContext.shareContext().privateKey == null) {
            String privateKeyString = getPrivateKey(appID, secret);
            RSAContext.shareContext().createPrivateKey(privateKeyString);
            RSAContext.shareContext().UDID = accessUUID;
        }
    }

    public void initPublicKey() throws Exception {
        // Caches the key once in RSAContext. encryptByPublic does not use this cached key and
        // reads the asset file again on every call.
        if (RSAContext.shareContext().mPublicKey == null) {
            String publicKeyString = getPublicKey(SDKConfig.PUBLIC_KEY);
            RSAContext.shareContext().createPublicKey(publicKeyString);
        }
    }

    /**
     * 给UDID加密
     *
     * @return cipherString
     */
    protected String encryptUDID() throws Exception {
        // Both checks fail fast with IllegalArgumentException before any cipher is created. A null
        // or empty UDID counts as missing.
        if (RSAContext.shareContext().privateKey == null) {
            throw new IllegalArgumentException("私钥不能为空");
        }

        if (TextUtils.isEmpty(RSAContext.shareContext().UDID)) {
            throw new IllegalArgumentException("UDID不能为空");
        }

        Cipher cipher;

        // With PKCS#1 v1.5 padding the input can be at most the key size in bytes minus 11, e.g.
        // 117 bytes for a 1024-bit key. A longer UDID makes doFinal throw.
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, RSAContext.shareContext().privateKey);
        byte[] encodedBytes = cipher.doFinal(RSAContext.shareContext().UDID.getBytes());
        return Base64.encode(encodedBytes);
    }

    /**
     * 请求私钥使用的参数
     *
     * @param sign   验证字符串
     * @param time   时间戳
     * @param doStep do
     * @return Map
     */
    protected Map<String, Object> getBaseParams(String sign, long time, String doStep) {

        // Passing a null channel key means no channelkey entry is added.
        return getBaseParams(sign, time, doStep, null);

    }

    protected Map<String, Object> getBaseParams(String sign, long time, String doStep, String channelKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("sign", sign);
        map.put("time", time);
        map.put("do", doStep);
        // channelkey is left out when it is null or empty. The other three entries are always put,
        // even when their values are null.
        if (!TextUtils.isEmpty(channelKey)) {
            map.put("channelkey", channelKey);
        }

        return map;
    }

    /**
     * 请求服务器使用的公共参数
     *
     * @param sign   验证字符串
     * @param time   时间戳
     * @param doStep do
     * @return Map
     */
    protected Map<String, Object> getBaseParamsWithOS(String sign, long time, String doStep, String channelKey) {
        Map<String, Object> map = getBaseParams(sign, time, doStep, channelKey);
        // The literal "android" is used here, while getBaseParams() takes its os value from
        // SDKConfig.os.
        map.put("os", "android");

        return map;
    }

    /**
     * 扩展一个OS请求参数
     */
    protected Map<String, Object> getBaseParamsWithOS(String sign, long time, String doStep) {

        return getBaseParamsWithOS(sign, time, doStep, null);
    }

    protected Map<String, Object> getGameIndexParams(String key, String action) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(action)) {
            map.put("action", action);
        }
        // Time is in seconds here, but getPrivateKey uses milliseconds. The sign is the MD5 of the
        // key followed by the decimal time; e.g. key "k" at time 100 signs MD5("k100").
        long time = System.currentTimeMillis() / 1000;
        String md5Str = key + time;
        md5Str = MD5.getMD5String(md5Str);

        map.put("time", time);
        map.put("sign", md5Str);
        return map;
    }

    protected Map<String, Object> getBaseParams() {
        // Every value is read fresh on each call. These fields go into every encrypted payload and
        // into both report requests.
        String devid = YLSharePreferences.getDevid(Utils.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("devid", devid);
        map.put("oaid", Utils.getOAID());
        map.put("imei", Utils.getIMEI());
        map.put("androidid", Utils.getAndroidID());
        map.put("gameid", Utils.getMeteData(SDKConfig.YL_GAME_ID));
        map.put("pkgbnd", Utils.getContext().getPackageName());
        map.put("sdkver", SDKConfig.sdk_version);
        map.put("os", SDKConfig.os);
        map.put("lang", Locale.getDefault().getLanguage());
        map.put("osver", Build.VERSION.RELEASE);
        map.put("exmodel", Build.MODEL);
        map.put("versioncode", Utils.getAppVersionCode());
        // adid is filled from manifest metadata only when the channel has no id. Otherwise adid is
        // empty and the channel id goes in promotion_id instead. Each of the two lines calls
        // CreateChannle() on its own.
        map.put("adid", TextUtils.isEmpty(ChannleFactory.getInstance().CreateChannle().getChannleId()) ? Utils.getMeteData(SDKConfig.YL_ADID) : "");
        map.put("promotion_id", ChannleFactory.getInstance().CreateChannle().getChannleId());
        map.put("pkgid", Utils.getMeteData(SDKConfig.YL_PKG_ID));
        map.put("cpsid", Utils.getProperty("cpsid"));
        map.put("hw_params", HWParamsUtil.getTrackId(Utils.getContext().getPackageName()));
        return map;
    }

    protected Map<String, Object> getEncryptionMap(Map<String, Object> sourceParams) {
        Map<String, Object> envelope = new HashMap<>();
        try {
            Map<String, Object> params = getBaseParams();
            // The base fields go in first and sourceParams are put over them, so a caller key such
            // as "gameid" replaces the base value. The returned map holds only envkeydata, so none
            // of the fields travel in plain form.
            params.putAll(sourceParams);
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // With org.json, putting a null value removes the key, so fields whose value is
                // null are absent from the JSON.
                jsonObject.put(entry.getKey(), params.get(entry.getKey()));
            }
            // 参数中可能含有密码等敏感信息，只记录键名
            LogUtil.d("params keys:" + params.keySet());
            // encryptByPublic returns "" on any failure, so envkeydata can be empty without an
            // exception reaching here. Only a JSONException is rethrown, wrapped in a
            // RuntimeException.
            String dataKey = encryptByPublic(jsonObject.toString());
            envelope.put("envkeydata", dataKey);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return envelope;
    }

    /**
     * 获取私钥
     *
     * @param appID  appID
     * @param secret key
     * @return 私钥
     */

    protected String getPrivateKey(int appID, String secret) throws Exception {

        long time = System.currentTimeMillis();
        // Time is in milliseconds, and the sign is the MD5 of the secret followed by that number.
        // The same time value is sent alongside it in the parameters.
        String md5Str = MD5.getMD5String(secret + time);
        Map<String, Object> paramsMap = getBaseParamsWithOS(md5Str, time, "getprivkey");
        paramsMap.put("appid", appID);

        String paramsString = YJHttpUtils.toUrlEncodedFormParams(paramsMap);
        // Sent as POST to the fixed BASE_URL. transformsException throws for any status other than
        // 200 before the body is parsed.
        HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", paramsString, HttpMethod.POST);
        transformsException(result);
        PrivateKeyResult modelResult = Utils.fromJson(result.result, PrivateKeyResult.class);
        // If the body does not parse into PrivateKeyResult, the method returns "" rather than
        // throwing. initPrivateKey then passes that empty string to createPrivateKey.
        if (modelResult == null) {
            return "";
        }
        return modelResult.getPri_k2();
    }

    /**
     * 从assets目录获取公钥
     *
     * @return 公钥
     */
    protected String getPublicKey(String keyFileName) {
        InputStream inputStream;

        try {
            // A missing asset yields "". Otherwise the whole file is read in 1 KB chunks and
            // decoded with the platform default charset. I/O errors become a RuntimeException.
            inputStream = CommonUtils.getAssetsInputStream(Utils.getContext(), keyFileName);
            if (inputStream == null) {
                return "";
            }
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len;
            byte[] buf = new byte[1024];
            while ((len = inputStream.read(buf)) != -1) {
                arrayOutputStream.write(buf, 0, len);
            }
            arrayOutputStream.close();
            inputStream.close();
            return arrayOutputStream.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 公钥加密
     *
     * @return 密文
     */
    public String encryptByPublic(String data) {
        try {
            // The key file is read again on each call. Any exception, including the
            // RuntimeException from getPublicKey or a failure on an empty key, is printed and
            // turned into an empty return value.
            String publicKey = getPublicKey(SDKConfig.PUBLIC_KEY);
            byte[] bytes = RSA.encryptWithPublicKeyBlock(data.getBytes(), publicKey);
            return YJBase64.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
