package com.pelsatro.goddess.vod.servers;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/** Reads a stream's length (ms, as text) from the stream itself; null when it is not known. */
public class VodInfoServer {
    public String getDuration(String url) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            retriever.release();
        }
    }
}
