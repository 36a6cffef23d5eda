/*
 * Holds the account in a volatile field and reloads it with refresh. The URL is built on the
 * calling thread, and a new thread fetches it through HttpGet and parses "data" into a UserBean.
 * It then posts to the main thread to store the bean and notify the one registered listener. A
 * failed request or an unparsable reply leaves the held account unchanged and notifies nobody.
 */
package com.pelsatro.goddess.publics.servers;

import android.os.Handler;
import android.os.Looper;

import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.Config;

import org.json.JSONException;
import org.json.JSONObject;

/** Holds the signed-in account; refresh loads it from {@code <serverHost>/api/user?mac=}. */
public final class UserServer {
    public interface OnUserLoadedListener {
        void onUserLoaded(UserBean user);
    }

    private static final UserServer INSTANCE = new UserServer();
    /**
     * Volatile so getUser on any thread sees the latest value.
     */
    private volatile UserBean user;
    /**
     * Read on the main thread inside the posted task.
     */
    private OnUserLoadedListener listener;

    public static UserServer getInstance() {
        return INSTANCE;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setOnUserLoadedListener(OnUserLoadedListener listener) {
        // Replaces any earlier listener; null stops notifications.
        this.listener = listener;
    }

    public void refresh() {
        // serverHost is read when refresh is called. While it is still "", the URL has no scheme
        // and HttpGet returns null.
        final String url = Config.serverHost + "/api/user?mac=" + ChannelStore.getMacAddress();
        // Each call starts its own thread, so two overlapping refreshes can finish in either
        // order, and the last one posted wins.
        new Thread(() -> {
            String body = HttpGet.get(url);
            if (body == null) {
                return;
            }
            try {
                // new JSONObject or getJSONObject throws JSONException when the body isn't an
                // object or has no "data" object.
                final UserBean loaded = UserBean.fromJson(new JSONObject(body).getJSONObject("data"));
                // Storing and notifying together on the main thread keeps them in the order the
                // results were posted.
                new Handler(Looper.getMainLooper()).post(() -> {
                    user = loaded;
                    if (listener != null) {
                        // The listener is read when the result is delivered, so whichever listener
                        // is set then receives it.
                        listener.onUserLoaded(loaded);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
