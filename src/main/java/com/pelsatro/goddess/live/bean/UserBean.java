/*
 * Built by fromJson from the account JSON object. It parses each plan through
 * UserDataBean.fromJson and the account-wide server list through FipsBean.listFromJson, and after
 * that its fields are only read.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The account as the server reports it, with its plans. */
public class UserBean implements Serializable {
    private String code;
    private String userID;
    private String mac;
    private List<UserDataBean> userData = new ArrayList<>();
    private List<FipsBean> fips = new ArrayList<>();

    public static UserBean fromJson(JSONObject json) {
        UserBean bean = new UserBean();
        // code defaults to "2000" when the key is absent; the other strings default to "".
        bean.code = json.optString("code", "2000");
        bean.userID = json.optString("userID");
        bean.mac = json.optString("mac");
        JSONArray data = json.optJSONArray("userData");
        // A missing "userData" array leaves the account with no plans, which catch-up shows as
        // unauthorized.
        for (int i = 0; data != null && i < data.length(); i++) {
            bean.userData.add(UserDataBean.fromJson(data.optJSONObject(i)));
        }
        // listFromJson returns an empty list, not null, when "fips" is missing.
        bean.fips = FipsBean.listFromJson(json.optJSONArray("fips"));
        return bean;
    }

    public String getCode() { return code; }
    public String getUserID() { return userID; }
    public List<FipsBean> getFips() { return fips; }
    public String getMac() { return mac; }
    public List<UserDataBean> getUserData() { return userData; }
}
