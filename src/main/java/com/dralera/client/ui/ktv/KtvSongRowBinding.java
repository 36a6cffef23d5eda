package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of the song browser's row (layout ktv_song_row): title, artists and length, the
 * download state and the favourite star.
 */
public final class KtvSongRowBinding {
    public final LinearLayout root;
    public final TextView titleView;
    public final TextView metaView;
    public final TextView stateView;
    public final TextView favoriteView;

    public KtvSongRowBinding(LinearLayout root, TextView titleView, TextView metaView, TextView stateView, TextView favoriteView) {
        this.root = root;
        this.titleView = titleView;
        this.metaView = metaView;
        this.stateView = stateView;
        this.favoriteView = favoriteView;
    }
}
