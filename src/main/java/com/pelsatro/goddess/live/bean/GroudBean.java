/*
 * Holds a plan's channel groups in order; the list starts empty, has no setter, and is filled in
 * place through its getter.
 */
package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The channel groups of a plan. */
public class GroudBean implements Serializable {
    private List<ChannelGroud> channelGroudList = new ArrayList<>();

    public List<ChannelGroud> getChannelGroudList() { return channelGroudList; }
}
