package com.pelsatro.goddess.live.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.TVApplication;

import com.pelsatro.goddess.live.bean.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds a channel in the groups and reports where it stands: page (of ten, from 0), position in
 * its group, group index, then the channel. findByNumber looks a typed number up in the unlocked
 * groups; next and previous step from the saved channel through them, wrapping around.
 */
public class ChannelPager {
    public interface PageCallback {
        void onPage(int currentPage);

        void onPosition(int position);

        void onGroup(int channelGroupId);

        void onChannel(Channel channel);
    }

    /** The same reports with pages counted from 1 and the position within the page. */
    public interface PagerCallback {
        void onPage(int page);

        void onPosition(int channelPosition);

        void onGroupPosition(int groudArraryPosition);

        void onChannel(Channel channel);
    }

    /** Hears the channel found, its Page filled in (page from 1, position in the page, group index); position -1 when none is. */
    public interface OnChannelListener {
        void onChannel(Channel channel);
    }

    /** A pager of pageSize channels a page. */
    public static ChannelPager getInstance(int pageSize) {
        ChannelPager pager = new ChannelPager();
        pager.pageSize = pageSize;
        return pager;
    }

    private int pageSize = PAGE_SIZE;

    public int getPageItemCount() {
        return pageSize;
    }

    public ChannelPager setListener(final OnChannelListener listener) {
        final int size = pageSize;
        callback = new PageCallback() {
            private final Page page = new Page();

            @Override
            public void onPage(int currentPage) {}

            @Override
            public void onPosition(int position) {
                page.setPage(position < 0 ? -1 : position / size + 1);
                page.setPosition(position < 0 ? -1 : position % size);
                if (position < 0) {
                    Channel none = new Channel();
                    none.setPage(page);
                    listener.onChannel(none);
                }
            }

            @Override
            public void onGroup(int channelGroupId) {
                page.setColumnArraryId(channelGroupId);
            }

            @Override
            public void onChannel(Channel channel) {
                channel.setPage(page);
                listener.onChannel(channel);
            }
        };
        return this;
    }

    public void findByNumber(List<? extends ChannelGroud> groups, String typed) {
        new ChannelPager(typed).copyCallback(this).findByNumber(groups);
    }

    private ChannelPager copyCallback(ChannelPager from) {
        callback = from.callback;
        return this;
    }

    public void switchUp(List<? extends ChannelGroud> groups, Channel current) {
        step(groups, current, 1);
    }

    public void switchDown(List<? extends ChannelGroud> groups, Channel current) {
        step(groups, current, -1);
    }

    /** Hears how many channels the last page holds. */
    public interface LastSizeListener {
        void onLastSize(int lastSize);
    }

    private static final int PAGE_SIZE = 10;
    private final String number;
    private PageCallback callback;
    private LastSizeListener lastSizeListener;

    public ChannelPager() {
        this(null);
    }

    public ChannelPager(String number) {
        this.number = number;
    }

    public void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public void setPagerCallback(final PagerCallback pager) {
        callback = new PageCallback() {
            private int position;

            @Override
            public void onPage(int currentPage) {
                pager.onPage(currentPage + 1);
            }

            @Override
            public void onPosition(int position) {
                this.position = position;
                pager.onPosition(position < 0 ? -1 : position % PAGE_SIZE);
            }

            @Override
            public void onGroup(int channelGroupId) {
                pager.onGroupPosition(channelGroupId);
            }

            @Override
            public void onChannel(Channel channel) {
                pager.onChannel(channel);
            }
        };
    }

    /** Hears how many channels the page asked of getPage holds. */
    public interface PageCountListener {
        void onPageCount(int count);
    }

    private PageCountListener pageCountListener;

    public void setListener(PageCountListener listener) {
        pageCountListener = listener;
    }

    public void setLastSizeListener(LastSizeListener listener) {
        lastSizeListener = listener;
    }

    public static int getPageCount(List<Channel> channels) {
        return (channels.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The channels of page (from 1); null past the last page. */
    public ArrayList<Channel> getPage(List<Channel> channels, int page) {
        int from = (page - 1) * pageSize;
        if (page < 1 || from >= channels.size()) {
            return null;
        }
        int to = Math.min(channels.size(), from + pageSize);
        if (pageCountListener != null) {
            pageCountListener.onPageCount(to - from);
        }
        if (lastSizeListener != null) {
            int last = channels.size() % pageSize;
            lastSizeListener.onLastSize(last == 0 ? pageSize : last);
        }
        return new ArrayList<>(channels.subList(from, to));
    }

    public void findChannel(List<ChannelGroud> groups) {
        findByNumber(groups);
    }

    public void nextChannel(List<ChannelGroud> groups, String appType) {
        next(groups, appType);
    }

    public void previousChannel(List<ChannelGroud> groups, String appType) {
        previous(groups, appType);
    }

    private void report(int group, int position, Channel channel) {
        callback.onPage(position / PAGE_SIZE);
        callback.onPosition(position);
        callback.onGroup(group);
        callback.onChannel(channel);
    }

    public void findByNumber(List<? extends ChannelGroud> groups) {
        for (int g = 0; g < groups.size(); g++) {
            if (groups.get(g).getGroupPassword() != null) {
                continue;
            }
            List<Channel> list = groups.get(g).getList();
            for (int i = 0; list != null && i < list.size(); i++) {
                if (String.valueOf(list.get(i).getChannelNumber()).equals(number)) {
                    report(g, i, list.get(i));
                    return;
                }
            }
        }
        callback.onPosition(-1);
    }

    public void next(List<ChannelGroud> groups, String appType) {
        step(groups, appType, 1);
    }

    public void previous(List<ChannelGroud> groups, String appType) {
        step(groups, appType, -1);
    }

    private void step(List<ChannelGroud> groups, String appType, int direction) {
        step(groups, ChannelStore.getInstance(TVApplication.getInstance()).getSavedChannel(appType), direction);
    }

    /** Steps from current (none: to the first channel) by direction through the unlocked groups. */
    void step(List<? extends ChannelGroud> groups, Channel current, int direction) {
        int total = 0;
        int at = -1;
        for (ChannelGroud group : groups) {
            if (group.getGroupPassword() != null || group.getList() == null) {
                continue;
            }
            for (Channel channel : group.getList()) {
                if (current != null && channel.getId() == current.getId()) {
                    at = total;
                }
                total++;
            }
        }
        if (total == 0) {
            return;
        }
        int target = at < 0 ? 0 : ((at + direction) % total + total) % total;
        for (int g = 0; g < groups.size(); g++) {
            ChannelGroud group = groups.get(g);
            if (group.getGroupPassword() != null || group.getList() == null) {
                continue;
            }
            if (target < group.getList().size()) {
                report(g, target, group.getList().get(target));
                return;
            }
            target -= group.getList().size();
        }
    }
}
