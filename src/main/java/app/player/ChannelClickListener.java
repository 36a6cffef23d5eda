/*
 * Stores an episode, its surrounding lists and map, and a title view. Each click is forwarded,
 * with the clicked view, to a static handler on the player activity.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import app.model.VodEpisode;
import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChannelClickListener implements View.OnClickListener {
    public final VodEpisode category;
    public final ArrayList channel;
    public final ArrayList channelIndex;
    public final HashMap panels;
    public final TextView titleView;
    public final List seriesId;
    public final PlayerActivity activity;

    public ChannelClickListener(ArrayList arrayList, HashMap hashMap, VodEpisode vodEpisode, ArrayList arrayList2, PlayerActivity playerActivity, ArrayList arrayList3, TextView textView) {
        this.channel = arrayList;
        this.panels = hashMap;
        this.category = vodEpisode;
        this.channelIndex = arrayList2;
        this.activity = playerActivity;
        this.seriesId = arrayList3;
        this.titleView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        // The field is declared as a List, but the constructor only accepts an ArrayList, so this
        // cast holds for every instance built here.
        ArrayList arrayList = (ArrayList) this.seriesId;
        PlayerActivity.forwardVodEpisodeEntryClick(this.channel, this.panels, this.category, this.channelIndex, playerActivity, arrayList, this.titleView, view);
    }
}
