/*
 * Role and server snapshot that the game fills in and passes to submitExtendData. dataType holds
 * one of the TYPE_ constants to say which moment it describes: server choice, role creation,
 * entering the game, level-up or exit. The getters and setters store values as given. Only the
 * getters for role ID, role name, server ID, server name and gender turn null into "". toString
 * writes the fields out as JSON.
 */
package com.fenmevel.core;

import org.json.JSONException;
import org.json.JSONObject;

public class YLUserExtraData {
	/**
	 * Allowed dataType values; setDataType does not check that its argument is one of them.
	 */
	public static final int TYPE_SELECT_SERVER = 1;
	public static final int TYPE_CREATE_ROLE = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_EXIT_GAME = 5;
	
	private int dataType;
	private String roleID;
	private String roleName;
	private int roleLevel;
	private long roleCreateTime;
	private String serverID;
	private String serverName;
	/**
	 * Kept as a string, so any number format the game passes is carried through unchanged.
	 */
	private String moneyNum;
	private String guildId;
	private String guildName;
	private String guildLevel;
	private String guildLeader;
	private String profession;
	private long power;
	private int professionid;
	private int professionroleid;
	private String professionrolename;
	private String gender;
	/**
	 * Explicitly zero, as are the other int and long fields by Java default, so unset numbers show
	 * up as 0 in toString.
	 */
	private int vip = 0;
	private int guildroleid;
	private String guildrolename;

	public int getGuildroleid() {
		return guildroleid;
	}

	public void setGuildroleid(int guildroleid) {
		this.guildroleid = guildroleid;
	}

	public String getGuildrolename() {
		return guildrolename;
	}

	public void setGuildrolename(String guildrolename) {
		this.guildrolename = guildrolename;
	}

	/**
	 * 数据产生类型
	 * @return
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * 数据产生类型
	 * @param dataType
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * 角色ID
	 * 
	 * @return
	 */
	public String getRoleID() {
		// Null becomes "", so callers of this getter never see null, though toString still reads
		// the raw field.
		return roleID == null ? "" : roleID;
	}

	/**
	 * 角色ID
	 * 
	 * @param roleID
	 */
	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	/**
	 * 角色名
	 * 
	 * @return
	 */
	public String getRoleName() {
		return roleName == null ? "" : roleName;
	}

	/**
	 * 角色名称
	 * 
	 * @param roleName
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 当前角色等级
	 * 
	 * @return
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 当前角色等级
	 * 
	 * @param roleLevel
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * 角色创建时间(毫秒)
	 * 
	 * @return
	 */
	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	/**
	 * 角色创建时间(毫秒)
	 * 
	 * @param roleCreateTime
	 */
	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	/**
	 * 游戏区服ID
	 * 
	 * @return
	 */
	public String getServerID() {
		return serverID == null ? "" : serverID;
	}

	/**
	 * 游戏区服ID
	 * 
	 * @param serverID
	 */
	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	/**
	 * 游戏区服名称
	 * 
	 * @return
	 */
	public String getServerName() {
		return serverName == null ? "" : serverName;
	}

	/**
	 * 游戏区服名称
	 * 
	 * @param serverName
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 当前角色所持有的货币数量
	 * 
	 * @return
	 */
	public String getMoneyNum() {
		// Unlike the role and server getters, this and the guild and profession getters return
		// null when unset.
		return moneyNum;
	}

	/**
	 * 当前角色所持有的货币数量
	 * 
	 * @param moneyNum
	 */
	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	/**
	 * 帮派/公会id
	 * @return
	 */
	public String getGuildId() {
		return guildId;
	}

	/**
	 * 帮派/公会id
	 * @param
	 */
	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	/**
	 * 帮派/公会名称
	 * @return
	 */
	public String getGuildName() {
		return guildName;
	}

	/**
	 * 帮派/公会名称
	 * @param
	 */
	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	/**
	 * 帮派/公会等级
	 * @return
	 */
	public String getGuildLevel() {
		return guildLevel;
	}

	/**
	 * 帮派/公会等级
	 * @param
	 */
	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	/**
	 * 帮派/公会帮主
	 * @return
	 */
	public String getGuildLeader() {
		return guildLeader;
	}

	/**
	 * 帮派/公会帮主
	 * @param
	 */
	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	/**
	 * 角色战力
	 * @return
	 */
	public long getPower() {
		return power;
	}

	/**
	 * 角色战力
	 * @param
	 */
	public void setPower(long power) {
		this.power = power;
	}

	public int getProfessionid() {
		return professionid;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getGender() {
		return gender == null ? "" : gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getProfessionroleid() {
		return professionroleid;
	}

	public void setProfessionroleid(int professionroleid) {
		this.professionroleid = professionroleid;
	}

	public String getProfessionrolename() {
		return professionrolename;
	}

	public void setProfessionrolename(String professionrolename) {
		this.professionrolename = professionrolename;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Reads the raw fields, not the getters. JSONObject.put with a null value removes the key,
		// so an unset roleID is left out of the JSON even though getRoleID would return "".
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("dataType", dataType);
			jsonObj.put("roleID", roleID);
			jsonObj.put("roleName", roleName);
			jsonObj.put("roleLevel", roleLevel);
			jsonObj.put("roleCreateTime", roleCreateTime);
			jsonObj.put("serverID", serverID);
			jsonObj.put("serverName", serverName);
			jsonObj.put("moneyNum", moneyNum);
			jsonObj.put("guildId", guildId);
			jsonObj.put("guildName", guildName);
			jsonObj.put("guildLevel", guildLevel);
			jsonObj.put("guildLeader", guildLeader);
			jsonObj.put("professionid", professionid);
			jsonObj.put("profession", profession);
			jsonObj.put("gender", gender);
			jsonObj.put("professionroleid", professionroleid);
			jsonObj.put("professionrolename", professionrolename);
			jsonObj.put("power", power);
			jsonObj.put("vip", vip);
			jsonObj.put("guildroleid", guildroleid);
			jsonObj.put("guildrolename", guildrolename);
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked, so toString keeps its standard
			// signature.
			throw new RuntimeException(e);
		}
		return jsonObj.toString();
	}
}
