package com.pelsatro.goddess.live.request;

import android.os.Handler;
import android.os.Looper;

import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.servers.HttpGet;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GET to the live backend ({@code <serverHost>/api/live/...}) off the main thread; the JSON
 * envelope's data goes to answer(), and what it makes reaches the callback on the main thread.
 */
abstract class LiveRequest {
    interface Delivery {
        void deliver(ChannelDataCallback callback);
    }

    protected final ChannelDataCallback callback;

    LiveRequest(ChannelDataCallback callback) {
        this.callback = callback;
    }

    static String enc(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /** Makes the delivery from the envelope {"code":…,"data":…}. */
    abstract Delivery answer(JSONObject envelope) throws JSONException;

    void get(final String path) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = HttpGet.get(Config.serverHost + path);
            if (body == null) {
                main.post(() -> {
                    callback.onRequestError(path);
                    callback.onError(path);
                });
                return;
            }
            try {
                Delivery delivery = answer(new JSONObject(body));
                main.post(() -> delivery.deliver(callback));
            } catch (JSONException e) {
                main.post(() -> {
                    callback.onRequestException(e);
                    callback.onException(e);
                });
            }
        }).start();
    }
}
