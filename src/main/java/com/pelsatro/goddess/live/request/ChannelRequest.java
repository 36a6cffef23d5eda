/*
 * Asks the live backend for one channel's guide. The reply becomes an EpgBean carrying the status
 * code, the requested channel id and the parsed programme list.
 */
package com.pelsatro.goddess.live.request;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Loads a channel's stream and guide: /api/live/epg?token=&channelId=. */
public class ChannelRequest extends LiveRequest {
    /**
     * Kept from request so that answer, which runs after the fetch, can stamp the bean with the
     * channel asked for.
     */
    private int channelId;

    public ChannelRequest(ChannelDataCallback callback) {
        super(callback);
    }

    public void request(String token, int channelId) {
        this.channelId = channelId;
        get("/api/live/epg?token=" + enc(token) + "&channelId=" + channelId);
    }

    @Override
    Delivery answer(JSONObject envelope) throws JSONException {
        // optInt gives 0 when the code is missing.
        int code = envelope.optInt("code");
        JSONObject data = envelope.optJSONObject("data");
        EpgListBean list = null;
        // Without a data object the bean carries a null list; with one but no epg array, the list
        // stays empty.
        if (data != null) {
            list = new EpgListBean(data.optString("filmid"), data.optInt("type"), data.optString("p2p"));
            JSONArray epg = data.optJSONArray("epg");
            for (int i = 0; epg != null && i < epg.length(); i++) {
                JSONObject item = epg.getJSONObject(i);
                // Missing fields become empty strings through optString.
                list.getEpg().add(new EpgDataBean(item.optString("name"), item.optString("startTime"), item.optString("endTime")));
            }
        }
        EpgBean bean = new EpgBean(code, channelId, list);
        return callback -> {
            callback.onEpg(bean);
            callback.onEpgResult(bean);
        };
    }
}
