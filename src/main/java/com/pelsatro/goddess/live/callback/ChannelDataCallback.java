package com.pelsatro.goddess.live.callback;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.UserBean;

/** Answers of the live requests, delivered on the main thread. */
public interface ChannelDataCallback {
    void onUserData(UserBean userBean);

    void onChannelGroups(GroudBean channelGroupBean);

    void onEpg(EpgBean bean);

    void onRechargeResult(Datas datas);

    /** The server answered with an error status. */
    void onRequestError(String message);

    void onRequestException(Exception e);
}
