package com.pelsatro.goddess.live.presenter;

import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.request.ChannelRequest;
import com.pelsatro.goddess.live.request.ComboRequest;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.device.DeviceSession;
import com.pelsatro.goddess.publics.model.ChannelData;

/** The live data source of a screen: groups and guides through the live requests. */
public class LivePresenter implements GroupContract.GroupData, ChannelDataCallback {
    private final DeviceSession session;
    private final GroupContract.IGroupView view;
    private GroudBean groups;

    public LivePresenter(DeviceSession session, GroupContract.IGroupView view) {
        this.session = session;
        this.view = view;
        view.onGroupRepoReady(this);
    }

    @Override
    public void requestData(GroupDataCallbacks.ChannelCallback callback) {
        callback.onData(session.current());
    }

    @Override
    public void requestGroups(ChannelData data, int comboId) {
        new ComboRequest(this).request(data.getToken(), comboId);
    }

    @Override
    public void requestEpg(ChannelData data, int channelId) {
        new ChannelRequest(this).request(data.getToken(), channelId);
    }

    @Override
    public GroudBean getGroups() {
        return groups;
    }

    @Override
    public void onChannelGroups(GroudBean loaded) {
        groups = loaded;
        if (view.isRunning()) {
            view.onGroupsLoaded(loaded);
        }
    }

    @Override
    public void onEpg(EpgBean bean) {
        if (view.isRunning()) {
            view.onEpgLoaded(bean);
        }
    }

    @Override
    public void onRequestError(String message) {
        if (view.isRunning()) {
            view.onErrorText(message);
        }
    }

    @Override
    public void onRequestException(Exception e) {
        if (view.isRunning()) {
            view.onErrorText(e.toString());
        }
    }
}
