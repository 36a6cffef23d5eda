package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The account as the server reports it, with its plans. */
public class UserBean implements Serializable {
    private String userID;
    private String mac;
    private List<UserDataBean> userData = new ArrayList<>();

    public static UserBean fromJson(JSONObject json) {
        UserBean bean = new UserBean();
        bean.userID = json.optString("userID");
        bean.mac = json.optString("mac");
        JSONArray data = json.optJSONArray("userData");
        for (int i = 0; data != null && i < data.length(); i++) {
            bean.userData.add(UserDataBean.fromJson(data.optJSONObject(i)));
        }
        return bean;
    }

    public String getUserID() { return userID; }
    public String getMac() { return mac; }
    public List<UserDataBean> getUserData() { return userData; }
}
