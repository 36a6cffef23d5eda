/*
 * Turns one channel JSON object into a value object. fromJson also stamps in the plan and group
 * ids that the enclosing group parse supplies. Equality and hashing use the id alone, while page
 * is a mutable slot for the channel's place in the lists.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

import org.json.JSONObject;

/** A live channel: its number, names per language, plan (combo), group and optional password. */
public class Channel implements Serializable {
    private int id;
    private int channelNumber;
    private String name;
    private String nameEN;
    private String nameTW;
    private String nameAS;
    private String channelPassword;
    private int comboId;
    private int groudId;
    /**
     * Starts as a fresh all-zero Page, so getPage returns non-null unless setPage is given null.
     */
    private Page page = new Page();

    public static Channel fromJson(JSONObject json, int comboId, int groudId) {
        Channel channel = new Channel();
        channel.id = json.optInt("id");
        channel.channelNumber = json.optInt("channelNumber");
        channel.name = json.optString("name");
        // An absent language name falls back to name; for example {"name":"News"} gives "News" in
        // all four fields.
        channel.nameEN = json.optString("nameEN", channel.name);
        channel.nameTW = json.optString("nameTW", channel.name);
        channel.nameAS = json.optString("nameAS", channel.name);
        // isNull is true for an absent key or a JSON null, and both give a null password; any
        // string, even "", is kept.
        channel.channelPassword = json.isNull("channelPassword") ? null : json.optString("channelPassword");
        channel.comboId = comboId;
        channel.groudId = groudId;
        return channel;
    }

    public int getId() { return id; }
    public int getChannelNumber() { return channelNumber; }
    public String getName() { return name; }
    public String getNameEN() { return nameEN; }
    public String getNameTW() { return nameTW; }
    public String getNameAS() { return nameAS; }
    public String getChannelPassword() { return channelPassword; }
    public int getComboId() { return comboId; }
    public int getGroudId() { return groudId; }
    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }

    @Override
    public boolean equals(Object other) {
        // Channels with the same id are equal whatever their plan, group or names; hashCode
        // returns the id to match.
        return other instanceof Channel && ((Channel) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return channelNumber + " " + name;
    }
}
