package com.pelsatro.goddess.live.presenter;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.entity.GroupCode;

/** A live screen (LiveView) and its presenter, in the shape one of the screens uses. */
public interface LiveContract {
    interface Presenter {
        void loadGroupCode(GroupDataCallbacks.GroupCodeCallback callback);

        void requestGroups(GroupCode code, int comboId);

        void requestEpg(GroupCode code, int channelId);

        /** The groups last loaded, or null. */
        ConchGroup getConchGroup();

        /** Drops answers that come after the screen is gone. */
        void destroy();
    }

    interface LiveView {
        void setPresenter(Presenter presenter);

        void handleGroupList(ConchGroup groups);

        void handleGroud(GroudBean groudBean);

        void handleEpg(EpgBean epgBean);

        void showErrorText(String text);

        boolean isPlaying();
    }
}
