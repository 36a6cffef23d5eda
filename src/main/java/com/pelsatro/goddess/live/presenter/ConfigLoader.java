package com.pelsatro.goddess.live.presenter;

import android.content.Context;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.servers.HttpGet;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the operator's settings for the live screens ({@code <serverHost>/api/config}, e.g. the
 * default decoder) into the app's preferences; settings the server does not name stay as they are.
 */
public class ConfigLoader {
    private final Context context;

    public ConfigLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        load();
    }

    /** Nothing is kept running between loads. */
    public void stop() {}

    public void load() {
        new Thread(() -> {
            String body = HttpGet.get(Config.serverHost + "/api/config");
            if (body == null) {
                return;
            }
            try {
                JSONObject data = new JSONObject(body).getJSONObject("data");
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    helperSharedPreferences.putValue(key, data.get(key), context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
