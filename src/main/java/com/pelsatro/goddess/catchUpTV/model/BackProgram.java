package com.pelsatro.goddess.catchUpTV.model;

import java.io.Serializable;

/** A recorded programme of a channel: name is its start time, filmId the proxy stream id. */
public class BackProgram implements Serializable {
    private String name;
    private String title;
    private String filmId;
    private int vodId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFilmId() { return filmId; }
    public void setFilmId(String filmId) { this.filmId = filmId; }
    public int getVodId() { return vodId; }
    public void setVodId(int vodId) { this.vodId = vodId; }
}
