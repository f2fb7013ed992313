/*
 * Carries one payment request, with product, price, role and server details for a purchase. A new
 * instance takes its SDK extension string from FastUser when it is built, and every other field
 * stays zero or null until set. Two getters derive their values instead of returning a field: one
 * converts the price from hundredths, and the other reads a test flag from the SDK's log setting.
 */
package com.fast.mixsdk.model.pay;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.plugin.FastUser;

import org.json.JSONObject;

public class FastPayParams {
    //购买数量
    private int buyNum;
    //货币比例，
    private int ratio;
    //金额
    private int price;
    //游戏币数量
    private int coinNum;
    //商品名称
    private String productName;
    //商品描述
    private String productDesc;
    //商品编号
    private String productId;
    //开发者订单号
    private String cpOrderId;
    //透传参数
    protected String cpExtra;
    //订单号
    private String orderID;
    //角色id
    private String roleId;
    //角色等级
    private int roleLevel;
    //角色名称
    private String roleName;
    //SDK扩展信息
    private String sdkExtension;
    //服务器id（SDK服务器id）
    private String serverId;
    //服务器id（游戏服务器id）
    private String gameServerId;
    //服务器名称
    private String serverName;
    //vip等级
    private String vip;
    //游戏扩展信息
    private String gameExt;
    //扩展
    private JSONObject extension;

    /**
     * sdkExtension is read once here, so later changes in FastUser are not seen unless
     * setSdkExtension is called. FastUser.getInstance() must be usable whenever an instance is
     * built.
     */
    public FastPayParams() {
        this.sdkExtension = FastUser.getInstance().getSDKExtension();
    }

    /**
     * buyNum and coinNum are separate counts; nothing here ties them to price.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    /**
     * cpExtra is protected, so subclasses can read or change it directly without this getter or
     * setter.
     */
    public String getCpExtra() {
        return cpExtra;
    }

    public void setCpExtra(String cpExtra) {
        this.cpExtra = cpExtra;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public JSONObject getExtension() {
        return extension;
    }

    /**
     * Stores the caller's JSONObject by reference, so later edits to it show up here and in
     * toString.
     */
    public void setExtension(JSONObject extension) {
        this.extension = extension;
    }

    public String getGameExt() {
        return gameExt;
    }

    public void setGameExt(String gameExt) {
        this.gameExt = gameExt;
    }

    /**
     * serverId and gameServerId are separate fields; setting one leaves the other untouched.
     */
    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    /**
     * Not backed by a field: returns -1 while FastMixSDK log output is enabled and 0 otherwise,
     * checked again on every call.
     */
    public int getIstest() {
        return FastMixSDK.getInstance().isLogEnable() ? -1 : 0;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * price is an integer in hundredths of the unit that getPriceWithYuan returns.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Divides by 100.0 as a double before narrowing to float, so no integer truncation happens: a
     * price of 650 gives 6.5, and 5 gives 0.05.
     */
    public float getPriceWithYuan() {
        return (float) (price / 100.0);
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * ratio is stored as given; nothing here applies it to price or coinNum.
     */
    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSdkExtension() {
        return sdkExtension;
    }

    public void setSdkExtension(String sdkExtension) {
        this.sdkExtension = sdkExtension;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Lists the stored fields only; neither the test flag nor the converted price appears.
     */
    @Override
    public String toString() {
        return "FastPayParams{" +
                "buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", cpExtra='" + cpExtra + '\'' +
                ", orderID='" + orderID + '\'' +
                ", price=" + price +
                ", productDesc='" + productDesc + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", ratio=" + ratio +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleName='" + roleName + '\'' +
                ", sdkExtension='" + sdkExtension + '\'' +
                ", serverId='" + serverId + '\'' +
                ", gameServerId='" + gameServerId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vip='" + vip + '\'' +
                ", gameExt='" + gameExt + '\'' +
                ", extension=" + extension +
                '}';
    }
}
