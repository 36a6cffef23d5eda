package com.pelsatro.goddess.live.bean;

import java.util.ArrayList;

/** A channel group with its channels in an ArrayList, as one live screen takes them. */
public class ConchChannelGroup extends ChannelGroud {
    public static ConchChannelGroup of(ChannelGroud group) {
        ConchChannelGroup conch = new ConchChannelGroup();
        conch.setGroupId(group.getGroupId());
        conch.setGroupName(group.getGroupName());
        conch.setGroupPassword(group.getGroupPassword());
        conch.setList(new ArrayList<>(group.getList()));
        return conch;
    }

    public ArrayList<Channel> getChannelArrayList() { return (ArrayList<Channel>) getList(); }
}
