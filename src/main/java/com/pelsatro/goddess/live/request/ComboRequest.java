/*
 * Asks the live backend for a plan's channel groups. It builds a GroudBean with one ChannelGroud
 * for each element of the envelope's data array, each tagged with the requested plan id.
 */
package com.pelsatro.goddess.live.request;

import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads the channel groups of a plan: /api/live/groups?token=&comboId=. */
public class ComboRequest extends LiveRequest {
    private int comboId;

    public ComboRequest(ChannelDataCallback callback) {
        super(callback);
    }

    public void request(String token, int comboId) {
        this.comboId = comboId;
        get("/api/live/groups?token=" + enc(token) + "&comboId=" + comboId);
    }

    @Override
    Delivery answer(JSONObject envelope) throws JSONException {
        GroudBean bean = new GroudBean();
        // getJSONArray throws when data is missing or not an array; LiveRequest then reports
        // onRequestException and onException instead of any groups.
        JSONArray groups = envelope.getJSONArray("data");
        for (int i = 0; i < groups.length(); i++) {
            bean.getChannelGroudList().add(ChannelGroud.fromJson(groups.getJSONObject(i), comboId));
        }
        return callback -> {
            callback.onChannelGroups(bean);
            callback.onGroupResult(bean);
        };
    }
}
