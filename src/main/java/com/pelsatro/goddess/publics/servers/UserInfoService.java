package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.bean.UserBean;

/** The account under the names the home and live screens use; UserServer holds and loads it. */
public final class UserInfoService {
    public interface UserCallback {
        void onUserLoaded(UserBean user);
    }

    private static final UserInfoService INSTANCE = new UserInfoService();

    public static UserInfoService getInstance() {
        return INSTANCE;
    }

    public UserBean getUserBean() {
        return UserServer.getInstance().getUser();
    }

    public void requestUserInfo() {
        UserServer.getInstance().refresh();
    }

    public void setCallback(UserCallback callback) {
        UserServer.getInstance().setOnUserLoadedListener(callback::onUserLoaded);
    }
}
