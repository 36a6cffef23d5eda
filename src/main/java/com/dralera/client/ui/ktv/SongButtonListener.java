package com.dralera.client.ui.ktv;

import android.view.View;

import app.model.DownloadRecord;

/**
 * Index 0 sends the song to onSecondToggle, and any other index sends it to onFirstToggle.
 */
public final class SongButtonListener implements View.OnClickListener {
    public final int index;
    public final KtvSongAdapter owner;
    public final DownloadRecord song;

    public SongButtonListener(KtvSongAdapter ktvSongAdapter, DownloadRecord downloadRecord, int i2) {
        this.index = i2;
        owner = ktvSongAdapter;
        song = downloadRecord;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                k5.h.e(owner, "this$0");
                k5.h.e(song, "$song");
                owner.onSecondToggle.c(song);
                return;
            default:
                k5.h.e(owner, "this$0");
                k5.h.e(song, "$song");
                owner.onFirstToggle.c(song);
                return;
        }
    }
}
