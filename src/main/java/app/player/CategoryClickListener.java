/*
 * Captures a click handler's context once and forwards every click to a static handler on the
 * player activity, together with the clicked view. The fields are fixed at construction and passed
 * on unchanged, so one listener instance can be attached to each episode entry.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int position;
    public final ArrayList category;
    public final List channel;
    public final int[] channelIndex;
    public final ArrayList panels;
    public final TextView titleView;
    public final int level;

    /**
     * Argument order differs from field order: the first list becomes the category list, the first
     * int becomes the position and the last int becomes the level.
     */
    public CategoryClickListener(ArrayList arrayList, int[] iArr, List list, ArrayList arrayList2, TextView textView, PlayerActivity playerActivity, int i, int i2) {
        this.activity = playerActivity;
        this.position = i;
        this.category = arrayList;
        this.channelIndex = iArr;
        this.channel = list;
        this.panels = arrayList2;
        this.titleView = textView;
        this.level = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerActivity.onVodEpisodeClick(this.activity, this.position, this.category, this.channelIndex, this.channel, this.panels, this.titleView, this.level, view);
    }
}
