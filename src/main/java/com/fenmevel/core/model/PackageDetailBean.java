/*
 * Serializable package configuration with ids, URLs, feature flags and nested objects for forced
 * update, domains, notice, sharing, QZF and per-media report settings. Every member is a getter,
 * so values arrive already set in the object. Missing nested objects come back as null, except
 * that Domain's getters substitute BaseService defaults for empty values. The media types extend
 * BaseMedia, so getJrtt(), getGdt() and the others can be passed to IChannle.init(Activity,
 * BaseMedia).
 */
package com.fenmevel.core.model;

import com.fenmevel.core.service.BaseService;

import java.io.Serializable;

/**
 * 包信息
 */
public class PackageDetailBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5738056248099073078L;
    private int id;
    private int chid;
    private String pkgbnd;
    private int os;
    private String url;
    private String name;
    private int sort;
    private String csturl;
    private int gameid;
    private String logurl;
    private int status;
    private int authtype;
    private ForceUpdate force_update;
    private String onlinetime;
    private String h5entry;
    private Domain domain;
    private String privacy;
    private String protocol;
    /**
     * This and the next three flags start at 1, while the other int fields start at 0.
     */
    private int allow_simulate=1;  //允许登录模拟器
    private String fst_reg_type;//首个注册方式
    private int allow_acc_reg=1; //允许普通账号注册
    private int allow_acc_login=1 ; // 允许普通账号登录
    private int show_cancel=1; //是否展示注销
    private int show_voucher;
    private String show_unbind;
    private String show_service;
    private QZF qzf;
    private Share share;

    private Jrtt jrtt;
    private Gdt gdt;
    /**
     * Stored as ks but returned by getKuaishou.
     */
    private Kuaishou ks;
    private Baidu baidu;
    private Uc uc;
    private Notice notice;


    public String getPkgbnd() {
        return pkgbnd;
    }

    public int getOs() {
        return os;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }


    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getCsturl() {
        return csturl;
    }

    public int getGameid() {
        return gameid;
    }

    public String getLogurl() {
        return logurl;
    }

    public int getStatus() {
        return status;
    }

    public int getAuthtype() {
        return authtype;
    }

    public String getOnlinetime() {
        return onlinetime;
    }

    public String getH5entry() {
        return h5entry;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getShow_unbind() {
        return show_unbind;
    }

    public String getShow_service() {
        return show_service;
    }

    public int getAllow_simulate() {
        return allow_simulate;
    }

    public String getFst_reg_type() {
        return fst_reg_type;
    }

    public int getAllow_acc_reg() {
        return allow_acc_reg;
    }

    public int getAllow_acc_login() {
        return allow_acc_login;
    }

    public int getShow_cancel() {
        return show_cancel;
    }

    public int getShow_voucher() {
        return show_voucher;
    }

    /**
     * Returns null when no force-update data is present, so callers must check before reading its
     * status.
     */
    public ForceUpdate getForce_update() {
        return force_update;
    }

    public QZF getQzf() {
        return qzf;
    }

    public Share getShare() {
        return share;
    }

    public Domain getDomain() {
        return domain;
    }

    public Jrtt getJrtt() {
        return jrtt;
    }

    public Gdt getGdt() {
        return gdt;
    }

    public Kuaishou getKuaishou() {
        return ks;
    }

    public Baidu getBaidu() {
        return baidu;
    }

    public Uc getUc() {
        return uc;
    }

    public Notice getNotice() {
        return notice;
    }

    public int getChid() {
        return chid;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * PackageDetailBean.
     */
    public class Notice {
        private String content;
        private String notice_weburl;
        private int enable;
        private int nologin;
        private String title;
        private String endtime;
        private String begintime;
        /**
         * Starts as "native", so a notice without a show type still has one.
         */
        private String show_type="native";


        public String getTitle() {
            return title;
        }

        public int getEnable() {
            return enable;
        }

        public String getContent() {
            return content;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getBegintime() {
            return begintime;
        }

        public int getNologin() {
            return nologin;
        }

        public String getNotice_weburl() {
            return notice_weburl;
        }

        public String getShow_type() {
            return show_type;
        }
    }

    /**
     * Plain holder with status, name, installer URL and description, and no fallbacks.
     */
    public class ForceUpdate {
        private int status;
        private String insname; //应用名称
        private String insurl; //安装包下载地址
        private String insdesc;

        public int getStatus() {
            return status;
        }

        public String getInsname() {
            return insname;
        }

        public String getInsurl() {
            return insurl;
        }



        public String getInsdesc() {
            return insdesc;
        }
    }

    /**
     * Each getter returns the matching BaseService domain when the stored value is missing or
     * empty, so neither null nor an empty string reaches callers.
     */
    public class Domain {
        private String pay;
        private String sdk;
        private String report;

        public String getPay() {
            // The null check comes first so isEmpty is never called on null. For example, a pay
            // value of "" returns BaseService.PAY_DOMAIN.
            return pay == null || pay.isEmpty() ? BaseService.PAY_DOMAIN : pay;
        }

        public String getSdk() {
            return sdk == null || sdk.isEmpty() ? BaseService.SDK_DOMAIN : sdk;
        }

        public String getReport() {
            return report == null || report.isEmpty() ? BaseService.REPORT_DOMAIN : report;
        }
    }

    /**
     * Package-private, so code outside com.fenmevel.core.model can use this type by name only within
     * this package; the same holds for QZF.
     */
    class Share {
        private String img;
        private String url;
        private String type;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Holds a string pf, an int enable, an int pmid_1 and a string condition, all read-only.
     */
    class QZF {
        private String pf;
        private int enable;
        private int pmid_1;
        private String condition;

        public String getPf() {
            return pf;
        }

        public int getEnable() {
            return enable;
        }

        public int getPmid_1() {
            return pmid_1;
        }

        public String getCondition() {
            return condition;
        }
    }

    /**
     * Adds nothing to BaseMedia. It exists so each media section has its own type.
     */
    public class Jrtt extends BaseMedia {
    }

    public class Gdt extends BaseMedia {
    }

    public class Kuaishou extends BaseMedia {
    }

    public class Baidu extends BaseMedia {
    }

    public class Uc extends BaseMedia {

    }

    /**
     * Unlike the other media types, this one is static, so it can be created without an enclosing
     * PackageDetailBean.
     */
    public static class Official extends BaseMedia {

    }
}
