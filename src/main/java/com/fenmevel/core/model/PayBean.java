/*
 * Serializable payment order with user, package, status, money and time fields, plus a ChannelData
 * object holding per-channel payment parameters such as signs, notify URLs and product details.
 * All members are getters. The only logic is in getChannel_data, which replaces a missing
 * ChannelData with an empty one so callers can chain calls without a null check.
 */
package com.fenmevel.core.model;

import java.io.Serializable;

public class PayBean implements Serializable {
    /**
     * Changing this value breaks deserialization of instances saved earlier.
     */
    private static final long serialVersionUID = 4830935099751061666L;
    private int id;
    private String pkgbnd;//包名信息
    private String uid;//用户id
    private int pay_status;//支付状态
    private String dtorid;//应用类型
    /**
     * Held as a String here, while PayResultBean keeps money as a float, so moving a value between
     * the two needs a conversion.
     */
    private String money;//充值金额
    private String ip;//客户端ip
    private String versioncode;//游戏版本
    private String out_trade_no;//平台订单号
    private String referer;//支付信息页来源
    private long instime;//订单创建时间
    private long updtime;//更新时间
    /**
     * May be null in the field itself. Read it through getChannel_data instead.
     */
    private ChannelData channel_data;
    private String qzfUrl;

    public String getUid() {
        return uid;
    }

    public String getMoney() {
        return money;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getIp() {
        return ip;
    }

    public String getDtorid() {
        return dtorid;
    }


    public String getVersioncode() {
        return versioncode;
    }

    public long getInstime() {
        return instime;
    }

    public long getUpdtime() {
        return updtime;
    }

    public int getId() {
        return id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getQzfUrl() {
        return qzfUrl;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * A null channel_data yields a new, empty ChannelData on every call. Each call then returns a
     * different object, and changes made to it are not kept. For example,
     * getChannel_data().getSign() returns null instead of throwing.
     */
    public ChannelData getChannel_data() {
        return channel_data == null ? new ChannelData() : channel_data;
    }

    /**
     * A non-static inner class, so serializing it also serializes the enclosing PayBean it
     * references.
     */
    public class ChannelData implements Serializable {
        private String sdk_param;
        /**
         * total_price, orderAmount and number are ints, while the other amount-like fields such as
         * amount, money and buy_amount are Strings.
         */
        private int total_price;
        private String url_params;
        private String user_info;
        private String product_name;
        private long create_time;
        private String sign_type;
        private String vivoSignature;
        private String pay_type;
        private String merchNo;
        private String buy_amount;
        private String product_body;
        private String product_des;
        private String cp_order_sign;
        private String product_id;
        private String product_subject;
        /**
         * This is separate from PayBean's own out_trade_no, and the two can hold different values.
         */
        private String out_trade_no;
        private String sign;
        private String attach;
        private String token;
        private int number;
        private String signType;
        private String game_money;
        private String appId;
        private String notifyUrl;
        private String cpOrderNumber;
        /**
         * Coexists with product_id, as productName does with product_name, notifyUrl with
         * notify_url and signType with sign_type. Each pair is two independent fields, so read the
         * one that the order data actually fills.
         */
        private String productId;
        private String product_per_price;
        private String notify_url;
        private String amount;
        private String money;
        private String accountId;
        private String cpOrderId;
        private String product_unit;
        private String callback_url;
        private String productName;
        private String productDesc;
        private int orderAmount;
        private String data_timestamp;

        public String getCallback_url() {
            return callback_url;
        }

        public String getProductId() {
            return productId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public String getCpOrderId() {
            return cpOrderId;
        }

        public String getAmount() {
            return amount;
        }

        public String getSignType() {
            return signType;
        }

        public String getSign() {
            return sign;
        }

        public String getToken() {
            return token;
        }

        public String getUrl_params() {
            return url_params;
        }

        public String getGame_money() {
            return game_money;
        }

        public String getMoney() {
            return money;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        /**
         * Returns sdk_param, even though the getter name is in camel case.
         */
        public String getSdkParam() {
            return sdk_param;
        }

        public String getAttach() {
            return attach;
        }

        public String getAppId() {
            return appId;
        }

        public String getCpOrderNumber() {
            return cpOrderNumber;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

        public String getVivoSignature() {
            return vivoSignature;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getBuy_amount() {
            return buy_amount;
        }

        public String getProduct_body() {
            return product_body;
        }

        public String getProduct_per_price() {
            return product_per_price;
        }

        public String getProduct_subject() {
            return product_subject;
        }

        public String getProduct_unit() {
            return product_unit;
        }

        public int getTotal_price() {
            return total_price;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getUser_info() {
            return user_info;
        }

        public String getProduct_id() {
            return product_id;
        }

        public int getNumber() {
            return number;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getData_timestamp() {
            return data_timestamp;
        }

        public String getProduct_des() {
            return product_des;
        }

        public String getCp_order_sign() {
            return cp_order_sign;
        }

        public String getMerchNo() {
            return merchNo;
        }
    }
}
