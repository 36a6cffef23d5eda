/*
 * Backs a list of channel groups. Each row shows the group's name, with a marker appended when the
 * group has a password and the adapter was not built unlocked. A row is drawn activated when its
 * position equals the selected index. Groups come from the first constructor or, for an adapter
 * built empty with its own row layout, from setGroups; both setGroups and setSelectedPosition
 * refresh the list.
 */
package com.pelsatro.goddess.live.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.ConchChannelGroup;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The channel groups; the chosen one is marked, a locked one shows a lock unless unlocked. */
public class ChannelGroupAdapter extends BaseAdapter {
    private List<? extends ChannelGroud> groups;
    /**
     * Row index drawn as activated; the empty-list constructor leaves it at 0, so the first row is
     * activated until setSelectedPosition is called.
     */
    private int selected;
    private final boolean unlocked;
    private final int layout;

    public ChannelGroupAdapter(List<? extends ChannelGroud> groups, int selected, boolean unlocked) {
        this.groups = groups;
        this.selected = selected;
        this.unlocked = unlocked;
        this.layout = R.layout.chal_kind_item;
    }

    /** An empty list drawn with the given item layout. */
    public ChannelGroupAdapter(Context context, int layout) {
        this.groups = new ArrayList<ChannelGroud>();
        this.unlocked = false;
        this.layout = layout;
    }

    public void setGroups(ArrayList<ConchChannelGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    /**
     * The row id is the group's own id, not its position.
     */
    @Override
    public long getItemId(int position) {
        return groups.get(position).getGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one; otherwise inflates the layout fixed at
        // construction.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ChannelGroud group = groups.get(position);
        TextView name = view.findViewById(R.id.tv_name);
        // Any non-null password, even an empty one, adds the marker; an adapter built unlocked
        // never adds it.
        name.setText(group.getGroupName() + (group.getGroupPassword() != null && !unlocked ? " \uD83D\uDD12" : ""));
        view.setActivated(position == selected);
        return view;
    }
}
