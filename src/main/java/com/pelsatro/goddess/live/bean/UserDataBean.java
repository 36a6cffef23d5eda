/*
 * One plan of the account, parsed field by field in fromJson and read-only afterwards. Missing
 * numbers become 0 and missing strings "", so a plan without comboType matches neither 1 nor 2.
 * Its own server list is preferred by catch-up over the account's when non-empty.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * One plan (combo) of the account. comboType 1 is VOD, 2 catch-up; probationType 1 marks a trial
 * whose probationTime is in seconds.
 */
public class UserDataBean implements Serializable {
    private int comboId;
    private String comboName;
    private int comboType;
    private int probationType;
    private int probationTime;
    private String probationText;
    private String userTime;
    /**
     * Null only on a bean not made by fromJson, which always assigns a list, possibly empty.
     */
    private List<FipsBean> fips;

    public static UserDataBean fromJson(JSONObject json) {
        UserDataBean bean = new UserDataBean();
        bean.comboId = json.optInt("comboId");
        bean.comboName = json.optString("comboName");
        bean.comboType = json.optInt("comboType");
        bean.probationType = json.optInt("probationType");
        bean.probationTime = json.optInt("probationTime");
        bean.probationText = json.optString("probationText");
        bean.userTime = json.optString("userTime");
        bean.fips = FipsBean.listFromJson(json.optJSONArray("fips"));
        return bean;
    }

    public int getComboId() { return comboId; }
    public String getComboName() { return comboName; }
    public int getComboType() { return comboType; }
    public int getProbationType() { return probationType; }
    public int getProbationTime() { return probationTime; }
    public String getProbationText() { return probationText; }
    public String getUserTime() { return userTime; }
    public List<FipsBean> getFips() { return fips; }
}
