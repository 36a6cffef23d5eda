/*
 * Serves one live screen, bound by its constructor to either a GroupContract view or a
 * LiveContract view, which gets this presenter straight away. Group and guide calls each start a
 * new ComboRequest or ChannelRequest with this presenter as the callback. Their answers arrive on
 * the main thread through onChannelGroups, onEpg and onRequestError and go to whichever view is
 * set. After destroy, or once a group view stops running, answers are dropped, but loaded groups
 * are still stored.
 */
package com.pelsatro.goddess.live.presenter;

import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.ConchChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.request.ChannelRequest;
import com.pelsatro.goddess.live.request.ComboRequest;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.device.DeviceSession;
import com.pelsatro.goddess.publics.entity.GroupCode;
import com.pelsatro.goddess.publics.model.ChannelData;

/**
 * The live data source of a screen: groups and guides through the live requests. The screens take
 * it in two shapes, GroupContract (groupView) and LiveContract (liveView).
 */
public class LivePresenter implements GroupContract.GroupData, LiveContract.Presenter, ChannelDataCallback {
    private final DeviceSession session;
    /**
     * Exactly one of groupView and liveView is set, by the constructor used; the other stays null,
     * and that decides which view the answers go to.
     */
    private GroupContract.IGroupView groupView;
    private LiveContract.LiveView liveView;
    private GroudBean groups;
    /**
     * Set by destroy and never cleared.
     */
    private boolean destroyed;

    public LivePresenter(DeviceSession session, GroupContract.IGroupView view) {
        this.session = session;
        this.groupView = view;
        view.onGroupRepoReady(this);
    }

    public LivePresenter(DeviceSession session, LiveContract.LiveView view) {
        this.session = session;
        this.liveView = view;
        view.setPresenter(this);
    }

    @Override
    public void requestData(GroupDataCallbacks.ChannelCallback callback) {
        // Hands over the session's current data; the ChannelData overloads below read its token.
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
    public void loadGroupCode(GroupDataCallbacks.GroupCodeCallback callback) {
        callback.onGroupCode(new GroupCode(session.current().getToken()));
    }

    @Override
    public void requestGroups(GroupCode code, int comboId) {
        new ComboRequest(this).request(code.getCode(), comboId);
    }

    @Override
    public void requestEpg(GroupCode code, int channelId) {
        new ChannelRequest(this).request(code.getCode(), channelId);
    }

    @Override
    public ConchGroup getConchGroup() {
        // Null until the first group answer has been stored.
        if (groups == null) {
            return null;
        }
        // Built anew on each call from the stored groups: one ConchChannelGroup per ChannelGroud,
        // in the same order.
        ConchGroup conch = new ConchGroup();
        for (ChannelGroud group : groups.getChannelGroudList()) {
            conch.getChannelGroupArrayList().add(ConchChannelGroup.of(group));
        }
        return conch;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    private boolean running() {
        // A liveView has no running check, so for it only destroy stops delivery.
        return !destroyed && (groupView == null || groupView.isRunning());
    }

    @Override
    public void onChannelGroups(GroudBean loaded) {
        // Stored before the running check, so getGroups and getConchGroup return the latest groups
        // even when the view no longer receives them.
        groups = loaded;
        if (!running()) {
            return;
        }
        if (groupView != null) {
            groupView.onGroupsLoaded(loaded);
        } else {
            liveView.handleGroud(loaded);
            // The LiveContract view also gets the converted group list, built from the groups just
            // stored.
            liveView.handleGroupList(getConchGroup());
        }
    }

    /**
     * Only onEpg is overridden; the onEpgResult that LiveRequest also calls stays the empty
     * default, so each guide reaches the view once.
     */
    @Override
    public void onEpg(EpgBean bean) {
        if (!running()) {
            return;
        }
        if (groupView != null) {
            groupView.onEpgLoaded(bean);
        } else {
            liveView.handleEpg(bean);
        }
    }

    /**
     * A failed fetch calls both onRequestError and onError with the request path; only this one is
     * handled.
     */
    @Override
    public void onRequestError(String message) {
        if (running()) {
            if (groupView != null) {
                groupView.onErrorText(message);
            } else {
                liveView.showErrorText(message);
            }
        }
    }

    @Override
    public void onRequestException(Exception e) {
        // Exceptions become text and take the same path as server errors.
        onRequestError(e.toString());
    }
}
