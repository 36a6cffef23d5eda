/*
 * Loads the account of this device by its MAC address and turns the reply's "data" object into a
 * UserBean. It hands that bean to a ChannelDataCallback under two names.
 */
package com.pelsatro.goddess.live.request;

import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.store.ChannelStore;

import org.json.JSONException;
import org.json.JSONObject;

/** Reloads the account: /api/user?mac=. */
public class UserInfoRequest extends LiveRequest {
    public UserInfoRequest(ChannelDataCallback callback) {
        super(callback);
    }

    /**
     * The MAC goes through enc before it is put into the query string.
     */
    public void request() {
        get("/api/user?mac=" + enc(ChannelStore.getMacAddress()));
    }

    @Override
    Delivery answer(JSONObject envelope) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so no
        // Delivery is built in that case.
        UserBean bean = UserBean.fromJson(envelope.getJSONObject("data"));
        // The bean is parsed once here and only captured by the lambda, so each callback receives
        // the same object, first through onUserData and then through onUserResult.
        return callback -> {
            callback.onUserData(bean);
            callback.onUserResult(bean);
        };
    }
}
