package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View binding of the artist list row (layout ktv_artist_row): the row, the name and the song
 * count.
 */
public final class ArtistRowBinding {
    public final LinearLayout root;
    public final TextView tvArtistName;
    public final TextView tvSongCount;

    public ArtistRowBinding(LinearLayout root, TextView tvArtistName, TextView tvSongCount) {
        this.root = root;
        this.tvArtistName = tvArtistName;
        this.tvSongCount = tvSongCount;
    }
}
