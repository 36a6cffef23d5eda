package com.pelsatro.goddess.live.callback;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.UserBean;

/**
 * Answers of the live requests, delivered on the main thread. The live screens listen under two
 * sets of names, so each answer is given under both; a screen overrides the ones it uses.
 */
public interface ChannelDataCallback {
    default void onUserData(UserBean userBean) {}

    default void onUserResult(UserBean userBean) {}

    default void onChannelGroups(GroudBean channelGroupBean) {}

    default void onGroupResult(GroudBean groudBean) {}

    default void onEpg(EpgBean bean) {}

    default void onEpgResult(EpgBean bean) {}

    default void onRechargeResult(Datas datas) {}

    /** The server answered with an error status. */
    default void onRequestError(String message) {}

    default void onError(String message) {}

    default void onRequestException(Exception e) {}

    default void onException(Exception e) {}
}
