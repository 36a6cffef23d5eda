/*
 * Holds an upstream server's ip and port; the package-private listFromJson turns a JSON array into
 * a list of them for the account and plan parsers.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The upstream stream server that the P2P proxy fetches from. */
public class FipsBean implements Serializable {
    private String ip;
    private int port;

    static List<FipsBean> listFromJson(JSONArray array) {
        List<FipsBean> list = new ArrayList<>();
        // A null array gives an empty list, never null; an entry without keys gets ip "" and port
        // 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            FipsBean bean = new FipsBean();
            bean.ip = json.optString("ip");
            bean.port = json.optInt("port");
            list.add(bean);
        }
        return list;
    }

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
}
