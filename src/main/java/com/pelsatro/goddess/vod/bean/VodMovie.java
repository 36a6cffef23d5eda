package com.pelsatro.goddess.vod.bean;

import com.pelsatro.goddess.vod.model.Movie;

/** A recommended film of the VOD home: its path is the film's detail address on the server. */
public class VodMovie extends Movie {
    private String imageUrl;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getPath() { return getVideoUrl(); }
    public void setPath(String path) { setVideoUrl(path); }
}
