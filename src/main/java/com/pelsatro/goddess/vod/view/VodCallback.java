package com.pelsatro.goddess.vod.view;

/** Result of a VOD server request. */
public interface VodCallback {
    void onResult(String jsonText);

    void onError(Exception e);
}
