/*
 * Serializable record of a listed film, filled through its setters. Its video URL is the key that
 * VodDbHelper collects films under and looks them up by, and id, name, host and date time are the
 * other columns it stores.
 */
package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/** A film as listed: its detail page is host + videoUrl. type "2" is a single film, "3" a series. */
public class Movie implements Serializable {
    private int id;
    private String name;
    private String videoUrl;
    private String host;
    private String type;
    /**
     * Stored as given in the collect table's date_time column; no format is checked here.
     */
    private String dateTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDateTime() { return dateTime; }
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
