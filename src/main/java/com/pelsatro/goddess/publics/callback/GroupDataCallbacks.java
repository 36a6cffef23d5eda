package com.pelsatro.goddess.publics.callback;

import com.pelsatro.goddess.publics.entity.GroupCode;
import com.pelsatro.goddess.publics.model.ChannelData;

/** Callbacks of the live data source. */
public interface GroupDataCallbacks {
    /** Hands over what the next request is made with. */
    interface ChannelCallback {
        void onData(ChannelData data);
    }

    /** Hands over what the next request is made with, in the other live screen's shape. */
    interface GroupCodeCallback {
        void onGroupCode(GroupCode code);
    }
}
