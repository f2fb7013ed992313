/*
 * Holds role data that a game reports, tagged with one of five event types from SELECT_SERVER to
 * EXIT_GAME. Setters store values unchanged, and all of them except setCreateRoleTime return this
 * so calls can be chained. Several getters replace null or empty text with defaults, "无" for names
 * and "0" for ids. getJsonFriend builds JSON from the friend list when no ready-made string was
 * set.
 */
package com.fast.mixsdk.model.user;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class FastGameData {

    //选择服务器
    public static final int SELECT_SERVER = 1;
    //创建角色
    public static final int CREATE_ROLE = 2;
    //进入游戏
    public static final int ENTER_GAME = 3;
    //升级
    public static final int LEVEL_UP = 4;
    // 退出游戏
    public static final int EXIT_GAME = 5;
    //上报类型
    private int dataType;
    //角色id
    private String roleId;
    //角色等级
    private String roleLevel;
    //角色名称
    private String roleName;
    //服务器id
    private String serverId;
    //gameServerId为游戏提供serverId
    private String gameServerId;
    //服务器名称
    private String serverName;
    //vip等级
    private String vipLevel;
    //角色的创建时间
    private String createRoleTime;
    //角色金额
    private long moneyNum;
    //角色战力
    private long power;
    //角色职业
    private String profession;
    //角色职业id
    private String professionId;
    /**
     * friend and JsonFriend both feed the same output; getJsonFriend prefers a non-empty
     * JsonFriend.
     */
    private ArrayList<Friend> friend;
    private String JsonFriend;
    /**
     * gender and the four party fields are read through defaulting getters, while toString shows
     * their raw values, which may be null.
     */
    private String gender;
    private String partyId;
    private String partyName;
    private String partyRoleId;
    private String partyRoleName;



    /*********************************       getter      *************************************/
    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public int getDataType() {
        return dataType;
    }

    public ArrayList<Friend> getFriend() {
        return friend;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both become "无".
     */
    public String getGender() {
        return TextUtils.isEmpty(gender) ? "无" : gender;
    }

    /**
     * 返回json好友列表
     */
    public String getJsonFriend() {
        // A non-empty string from setJsonFriend wins and is returned unchanged, even when a friend
        // list is also set.
        if (TextUtils.isEmpty(JsonFriend)) {
            // A null list yields "{}", while an empty list yields "[]" because the array is still
            // built.
            if (friend != null) {
                JSONArray array = new JSONArray();
                // The loop variable shadows the field of the same name; each element adds its
                // getJsonObject() result in list order.
                for (Friend friend : friend) {
                    array.put(friend.getJsonObject());
                }
                return array.toString();
            }
            return "{}";
        }
        return JsonFriend;
    }

    public long getMoneyNum() {
        return moneyNum;
    }

    /**
     * Id-like party fields default to "0" and name-like ones to "无", so these four getters never
     * return null.
     */
    public String getPartyId() {
        return TextUtils.isEmpty(partyId) ? "0" : partyId;
    }

    public String getPartyName() {
        return TextUtils.isEmpty(partyName) ? "无" : partyName;
    }

    public String getPartyRoleId() {
        return TextUtils.isEmpty(partyRoleId) ? "0" : partyRoleId;
    }

    public String getPartyRoleName() {
        return TextUtils.isEmpty(partyRoleName) ? "无" : partyRoleName;
    }

    public long getPower() {
        return power;
    }

    public String getProfession() {
        return TextUtils.isEmpty(profession) ? "无" : profession;
    }

    public String getProfessionId() {
        return TextUtils.isEmpty(professionId) ? "0" : professionId;
    }

    /**
     * Unlike the defaulting getters, the role, server and vip getters return null when unset.
     */
    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /*********************************       setter      *************************************/
    public void setCreateRoleTime(String createRoleTime) {
        // Returns void, unlike the other setters, so it cannot be used in the middle of a chain.
        this.createRoleTime = createRoleTime;
    }

    /**
     * Accepts any int; nothing checks that it is one of the five event constants.
     */
    public FastGameData setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it change the output of
     * getJsonFriend.
     */
    public FastGameData setFriend(ArrayList<Friend> friend) {
        this.friend = friend;
        return this;
    }

    public FastGameData setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
        return this;
    }

    public FastGameData setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public FastGameData setJsonFriend(String jsonFriend) {
        JsonFriend = jsonFriend;
        return this;
    }

    /**
     * moneyNum and power are long, so values beyond the int range fit.
     */
    public FastGameData setMoneyNum(long moneyNum) {
        this.moneyNum = moneyNum;
        return this;
    }

    public FastGameData setPartyId(String partyId) {
        this.partyId = partyId;
        return this;
    }

    public FastGameData setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public FastGameData setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
        return this;
    }

    public FastGameData setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
        return this;
    }

    public FastGameData setPower(long power) {
        this.power = power;
        return this;
    }

    public FastGameData setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public FastGameData setProfessionId(String professionId) {
        this.professionId = professionId;
        return this;
    }

    public FastGameData setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    /**
     * roleLevel is text here, so any string is stored, including non-numeric ones.
     */
    public FastGameData setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public FastGameData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    /**
     * 设置服务器ID。
     *
     * @param serverId 服务器id
     */
    public FastGameData setServerId(String serverId) {
        // Sets only serverId; gameServerId has its own setter and is never derived from this
        // value.
        this.serverId = serverId;
        return this;
    }

    public FastGameData setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public FastGameData setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    /**
     * Prints raw fields, so unset text shows as null rather than the getter defaults.
     */
    @Override
    public String toString() {
        return "FastGameData{" +
                "dataType=" + dataType +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", gameServerId='" + gameServerId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", createRoleTime='" + createRoleTime + '\'' +
                ", moneyNum=" + moneyNum +
                ", power=" + power +
                ", profession='" + profession + '\'' +
                ", professionId='" + professionId + '\'' +
                ", JsonFriend='" + JsonFriend + '\'' +
                ", friend=" + friend +
                ", gender='" + gender + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                '}';
    }
}
