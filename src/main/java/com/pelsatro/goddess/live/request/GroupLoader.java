/*
 * Fetches the server time on a new thread and reports the result on the main thread. The
 * envelope's data string goes to onSuccess; onError is called instead when the fetch returned
 * nothing or the body could not be parsed.
 */
package com.pelsatro.goddess.live.request;

import android.os.Handler;
import android.os.Looper;

import com.pelsatro.goddess.live.listeners.EpgListener;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.servers.HttpGet;

import org.json.JSONException;
import org.json.JSONObject;

/** Loads the server's time ("yyyy-MM-dd HH:mm:ss", {@code <serverHost>/api/time}) for the guide. */
public class GroupLoader {
    private final EpgListener<String> listener;

    public GroupLoader(EpgListener<String> listener) {
        this.listener = listener;
    }

    public void load() {
        // Created on the calling thread but bound to the main looper, so load may be called from
        // any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = HttpGet.get(Config.serverHost + "/api/time");
            String time = null;
            try {
                time = body == null ? null : new JSONObject(body).getString("data");
            } catch (JSONException e) {
                time = null;
            }
            // Copied into a final local so the posted lambda can capture it.
            final String result = time;
            main.post(() -> {
                if (result == null) {
                    listener.onError("no server time");
                } else {
                    listener.onSuccess(result);
                }
            });
        }).start();
    }
}
