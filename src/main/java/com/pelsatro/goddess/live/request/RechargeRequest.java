/*
 * Sends a recharge card's number and password along with the token. The server's status code goes
 * to onRechargeResult as text inside a Datas.
 */
package com.pelsatro.goddess.live.request;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;

import org.json.JSONObject;

/** Redeems a recharge card: /api/live/recharge?token=&number=&password=. */
public class RechargeRequest extends LiveRequest {
    public RechargeRequest(ChannelDataCallback callback) {
        super(callback);
    }

    public void request(String token, String number, String password) {
        get("/api/live/recharge?token=" + enc(token) + "&number=" + enc(number) + "&password=" + enc(password));
    }

    @Override
    Delivery answer(JSONObject envelope) {
        // A missing code becomes "0", since optInt defaults to 0.
        Datas datas = new Datas(String.valueOf(envelope.optInt("code")));
        return callback -> callback.onRechargeResult(datas);
    }
}
