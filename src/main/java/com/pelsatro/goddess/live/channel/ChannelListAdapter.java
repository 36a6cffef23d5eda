/*
 * Backs the list of channels in the open group and keeps its own copy of them, so a caller's list
 * is never changed by this adapter. Rows show the channel number and name, and an icon when the
 * shared ChannelStore lists the channel among the favourites for this adapter's app type. add and
 * remove are aliases of addChannel and removeChannel, and every change refreshes the list.
 */
package com.pelsatro.goddess.live.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The channels of the open group: number and name, favourites marked. */
public class ChannelListAdapter extends BaseAdapter {
    private final List<Channel> channels;
    private final String appType;
    private final int layout;

    public ChannelListAdapter(List<Channel> channels, String appType) {
        // Copied, so setChannels, addChannel and removeChannel change only this adapter's list and
        // never the caller's.
        this.channels = new ArrayList<>(channels);
        this.appType = appType;
        this.layout = R.layout.goddess_item_channel;
    }

    /** An empty list drawn with the given item layout; favourites are those without an app type. */
    public ChannelListAdapter(Context context, int layout) {
        this.channels = new ArrayList<>();
        this.appType = ChannelStore.NO_APP_TYPE;
        this.layout = layout;
    }

    public void setChannels(ArrayList<Channel> list) {
        channels.clear();
        channels.addAll(list);
        notifyDataSetChanged();
    }

    public void add(Channel channel) {
        addChannel(channel);
    }

    public void remove(Channel channel) {
        removeChannel(channel);
    }

    /**
     * Duplicates are judged by Channel.equals through contains, so adding a channel already
     * present leaves the list unchanged, though it is still refreshed.
     */
    public void addChannel(Channel channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal channel if there is one; removing an absent channel only refreshes.
     */
    public void removeChannel(Channel channel) {
        channels.remove(channel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return channels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        Channel channel = channels.get(position);
        ((TextView) view.findViewById(R.id.tv_number)).setText(String.valueOf(channel.getChannelNumber()));
        ((TextView) view.findViewById(R.id.tv_name)).setText(channel.getName());
        // The favourites are looked up again for each row drawn, so this adapter keeps no copy of
        // them.
        boolean favorite = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType).contains(channel);
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        view.findViewById(R.id.iv_collect).setVisibility(favorite ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
