/*
 * Backs a programme guide list. Each row shows a start time and the programme name, and is
 * activated when TimeUtils finds the present time between the item's start and end. Of the
 * constructor's arguments, only the guide list is kept.
 */
package com.pelsatro.goddess.live.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.sll.R;

import java.util.List;

/** A channel's guide: start time and programme, the one on air marked. */
public class EpgAdapter extends BaseAdapter {
    private final List<EpgDataBean> epg;

    /** context and current are not needed to show the guide; the screens pass what they have. */
    public EpgAdapter(List<EpgDataBean> epg, Context context, Object current) {
        this.epg = epg;
    }

    @Override
    public int getCount() {
        return epg.size();
    }

    @Override
    public Object getItem(int position) {
        return epg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Guide items carry no id, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_item_epg, parent, false);
        EpgDataBean item = epg.get(position);
        // For a start time in "yyyy-MM-dd HH:mm:ss" form, characters 11 to 15 are HH:mm, so only
        // the clock time is shown; null or shorter strings are shown unchanged.
        String start = item.getStartTime();
        ((TextView) view.findViewById(R.id.tv_time)).setText(start != null && start.length() >= 16 ? start.substring(11, 16) : start);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        boolean onAir;
        // A time that cannot be parsed, or any runtime failure in the check, leaves the row
        // unmarked instead of breaking the list.
        try {
            onAir = com.huishi.auxc.util.TimeUtils.isInTimeRange(item.getStartTime(), item.getEndTime());
        } catch (java.text.ParseException | RuntimeException e) {
            onAir = false;
        }
        view.setActivated(onAir);
        return view;
    }
}
