/*
 * Click listener for a song row in KtvSongAdapter that passes its song to one of the adapter's two
 * callbacks: index 0 calls onSecondToggle, and every other index calls onFirstToggle.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

import com.dralera.client.data.KtvSong;

public final class SongButtonListener implements View.OnClickListener {
    public final int index;
    public final KtvSongAdapter owner;
    public final KtvSong song;

    public SongButtonListener(KtvSongAdapter ktvSongAdapter, KtvSong downloadRecord, int i2) {
        this.index = i2;
        owner = ktvSongAdapter;
        song = downloadRecord;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Both checks throw for a null adapter or song before any callback is invoked.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(song, "$song");
                owner.onSecondToggle.invoke(song);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(song, "$song");
                owner.onFirstToggle.invoke(song);
                return;
        }
    }
}
