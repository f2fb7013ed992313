/*
 * Holds the details a game order is placed with: amount, callback address, pass-through data,
 * server, role, product and vip fields, plus a test flag. Each field is private and reached
 * through its own getter and setter, which store and return values without checks or conversion,
 * so a reader gets exactly what the game set.
 */
package com.fenmevel.core;

/**
 * 游戏下单参数
 */
public class YLPayParams {
    // 金额
    private String money;
    // 支付回调地址
    private String cburl;
    // 透传参数
    private String attach;
    // 区服id
    private String sid;
    // 区服名称
    private String servername;
    // 角色id
    private String roleid;
    // 角色名称
    private String rolename;
    // 角色等级
    private int roleLevel;
    // 商品id
    private String productid;
    // 商品描述
    private String productdesc;
    // 商品名称
    private String productname;
    // vip等级
    private String vip;
    // 是否测试订单
    private int istest;

    /**
     * The amount stays text exactly as given, and nothing here checks its format, sign or range.
     * Like every String field, it reads null until set.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCburl() {
        return cburl;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    /**
     * Unlike the other role fields this is an int, so it reads 0 until set.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * Kept as text even though roleLevel is a number.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * An int that reads 0 until setIstest is called.
     */
    public int getIstest() {
        return istest;
    }

    public void setIstest(int istest) {
        this.istest = istest;
    }
}
