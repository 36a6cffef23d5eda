package com.pelsatro.goddess.live.presenter;

import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.model.ChannelData;

/** The live screen (IGroupView) and its data source (GroupData). */
public interface GroupContract {
    interface GroupData {
        /** Hands the callback what requests are made with. */
        void requestData(GroupDataCallbacks.ChannelCallback callback);

        void requestGroups(ChannelData data, int comboId);

        void requestEpg(ChannelData data, int channelId);

        /** The groups last loaded, or null. */
        GroudBean getGroups();
    }

    interface IGroupView {
        void onGroupRepoReady(GroupData groupData);

        void onGroupsLoaded(GroudBean groups);

        void onEpgLoaded(EpgBean epgBean);

        void onConchGroup(ConchGroup conchGroup);

        void onErrorText(String message);

        /** False once the screen is gone; answers are then dropped. */
        boolean isRunning();
    }
}
