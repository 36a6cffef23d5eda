package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The channel groups of a plan as one live screen takes them. */
public class ConchGroup implements Serializable {
    private final ArrayList<ConchChannelGroup> channelGroupArrayList = new ArrayList<>();

    public ArrayList<ConchChannelGroup> getChannelGroupArrayList() { return channelGroupArrayList; }
}
