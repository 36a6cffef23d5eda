/*
 * Parses a group JSON object into its id, name, password and channels. It passes the plan id and
 * its own group id down to each Channel.fromJson, so every channel knows where it came from. The
 * setters let another holder copy a group field by field.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A channel group; a group with a password is locked until it is typed. */
public class ChannelGroud implements Serializable {
    private int groupId;
    private String groupName;
    private String groupPassword;
    /**
     * Starts empty, so a parsed group never has a null list; setList can still replace it with any
     * list, including null.
     */
    private List<Channel> list = new ArrayList<>();

    public static ChannelGroud fromJson(JSONObject json, int comboId) {
        ChannelGroud group = new ChannelGroud();
        group.groupId = json.optInt("groupId");
        group.groupName = json.optString("groupName");
        // An absent or JSON-null password becomes null, meaning unlocked; catch-up keeps only
        // groups whose password is null.
        group.groupPassword = json.isNull("groupPassword") ? null : json.optString("groupPassword");
        JSONArray channels = json.optJSONArray("list");
        // A missing or non-array "list" leaves the group with no channels.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            group.list.add(Channel.fromJson(channels.optJSONObject(i), comboId, group.groupId));
        }
        return group;
    }

    public int getGroupId() { return groupId; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public void setGroupPassword(String groupPassword) { this.groupPassword = groupPassword; }
    public void setList(List<Channel> list) { this.list = list; }
    public String getGroupName() { return groupName; }
    public String getGroupPassword() { return groupPassword; }
    public List<Channel> getList() { return list; }

    @Override
    public String toString() {
        return groupName;
    }
}
