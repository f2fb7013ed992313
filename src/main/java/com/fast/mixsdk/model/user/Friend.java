/*
 * Holds a friend's role id and name and turns them into a JSON object with the keys roleId and
 * roleName.
 */
package com.fast.mixsdk.model.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友信息
 */
public class Friend {
    //好友角色id
    private String roleId;
    //好友角色名称
    private String roleName;

    public Friend(String roleId, String roleName) {
        this.roleId = roleId;
        this.roleName = roleName;
    }

    /**
     * 返回json格式的好友信息
     */
    public JSONObject getJsonObject() {
        // A new object is built on each call; a put failure is only printed, and the object is
        // still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("roleId", roleId);
            json.put("roleName", roleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
