/*
 * Fronts a ChannelPager. The optional channel number goes to a new pager, the listener becomes the
 * pager's callback, and next and previous ask the pager to step one channel forward or back from
 * the current one through the given groups.
 */
package com.pelsatro.goddess.live.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;

import java.util.List;

/** ChannelPager for a screen that keeps its own current channel: pages from 1, position in the page. */
public class ChannelSwitcher {
    public interface ChannelNavigatorListener extends ChannelPager.PagerCallback {}

    private final ChannelPager pager;

    public ChannelSwitcher() {
        // Without a number the pager is built with null.
        this(null);
    }

    public ChannelSwitcher(String number) {
        pager = new ChannelPager(number);
    }

    public void setListener(ChannelNavigatorListener listener) {
        pager.setPagerCallback(listener);
    }

    public void switchByNumber(List<ChannelGroud> groups) {
        pager.findByNumber(groups);
    }

    public void next(List<ChannelGroud> groups, Channel current) {
        pager.step(groups, current, 1);
    }

    public void previous(List<ChannelGroud> groups, Channel current) {
        pager.step(groups, current, -1);
    }
}
