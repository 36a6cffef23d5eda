/*
 * A process-wide facade that forwards account reads, writes and reloads to UserServer. It adapts
 * three callback shapes to UserServer's one OnUserLoadedListener. UserServer keeps a single
 * listener, so each setCallback or setListener call replaces the one set before, whichever screen
 * set it. fetch, refresh, request and requestUserInfo all start the same background reload, and
 * the callback runs later on the main thread once the reply parses.
 */
package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.bean.UserBean;

/** The account under the names the home and live screens use; UserServer holds and loads it. */
public final class UserInfoService {
    /**
     * Both methods default to doing nothing, so an implementer overrides only the one it uses. The
     * adapter calls both, onUserLoaded first.
     */
    public interface UserCallback {
        default void onUserLoaded(UserBean user) {}

        default void onUser(UserBean user) {}
    }

    /** The same as UserCallback under the live screens' name. */
    public interface UserInfoCallback {
        default void onUserBean(UserBean user) {}

        default void onUserInfoLoaded(UserBean user) {}
    }

    /** The same as UserCallback under another screen's name. */
    public interface UserListener {
        /**
         * Unlike the other two shapes, this method must be implemented.
         */
        void onUser(UserBean user);
    }

    private static final UserInfoService INSTANCE = new UserInfoService();

    public static UserInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * null until a load completes or setUser is called.
     */
    public UserBean getUserBean() {
        return UserServer.getInstance().getUser();
    }

    public void setUserBean(UserBean user) {
        UserServer.getInstance().setUser(user);
    }

    public UserInfoService setCallback(UserInfoCallback callback) {
        // Calls onUserBean and then onUserInfoLoaded with the same bean.
        UserServer.getInstance().setOnUserLoadedListener(user -> {
            callback.onUserBean(user);
            callback.onUserInfoLoaded(user);
        });
        return this;
    }

    public UserInfoService setListener(UserListener listener) {
        UserServer.getInstance().setOnUserLoadedListener(listener::onUser);
        return this;
    }

    public void fetch() {
        requestUserInfo();
    }

    public void refresh() {
        requestUserInfo();
    }

    public void request() {
        requestUserInfo();
    }

    public void requestUserInfo() {
        // Returns at once; no callback runs if the request fails or the reply doesn't parse.
        UserServer.getInstance().refresh();
    }

    /**
     * The overload is chosen by the argument's static type. Neither callback interface has an
     * abstract method, so callers pass class instances, not lambdas.
     */
    public UserInfoService setCallback(UserCallback callback) {
        UserServer.getInstance().setOnUserLoadedListener(user -> {
            callback.onUserLoaded(user);
            callback.onUser(user);
        });
        return this;
    }
}
