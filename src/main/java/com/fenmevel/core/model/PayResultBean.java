package com.fenmevel.core.model;

import java.io.Serializable;

/**
 * Serializable payment result combining device, user and order details, such as model, OS,
 * identifiers, IP, money and payment serial. Its values are read-only except order, which setOrder
 * can replace. BaseChannle.pay(PayResultBean) passes the whole object to Utils.toJson for its
 * report.
 */
public class PayResultBean implements Serializable {
    /**
     * Changing this value breaks deserialization of instances saved earlier.
     */
    private static final long serialVersionUID = 911577055941265901L;
    private String exmodel;//硬件型号
    private String adid;//广告标识
    private long updtime;
    private String sdkver;//sdk版本
    private String order;
    private String osver;//操作系统版本
    private int dtorid;//应用类型
    private int os;// 操作系统
    private String ip;//IP
    private long instime;
    private String uid;//用户id
    private String pkgbnd;//包名
    private long regtime;//注册时间
    private int pmid;
    private String versioncode;//版本号
    private String itime;
    private int status;//用户状态
    private int pf;//平台id
    private String androidid;//androidid
    /**
     * A float amount, unlike PayBean's String money. Float precision limits how exactly larger
     * amounts are kept.
     */
    private float money;//充值金额
    private String paysn;//支付sn
    private int id;//数据id
    /**
     * A long kept separately from money, so reading one does not give the other.
     */
    private long reportMoney;
    private int sendReport;
    private String devid;//设备id
    private String ipstr;//IP字符串
    private String utime;
    private String oaid;//OAID

    public int getId() {
        return id;
    }

    public long getInstime() {
        return instime;
    }

    public String getUid() {
        return uid;
    }

    public int getPf() {
        return pf;
    }

    public int getPmid() {
        return pmid;
    }

    public float getMoney() {
        return money;
    }

    public long getRegtime() {
        return regtime;
    }

    public String getPaysn() {
        return paysn;
    }

    public long getUpdtime() {
        return updtime;
    }

    public int getStatus() {
        return status;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getDevid() {
        return devid;
    }

    public String getPkgbnd() {
        return pkgbnd;
    }

    public String getIp() {
        return ip;
    }

    public int getOs() {
        return os;
    }

    public String getOsver() {
        return osver;
    }

    public String getExmodel() {
        return exmodel;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public int getDtorid() {
        return dtorid;
    }

    public String getAdid() {
        return adid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidid() {
        return androidid;
    }

    public String getItime() {
        return itime;
    }

    public String getIpstr() {
        return ipstr;
    }

    public String getUtime() {
        return utime;
    }

    public String getOrder() {
        return order;
    }

    /**
     * The only mutator in this bean.
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public int getSendReport() {
        return sendReport;
    }

    public long getReportMoney() {
        return reportMoney;
    }
}
