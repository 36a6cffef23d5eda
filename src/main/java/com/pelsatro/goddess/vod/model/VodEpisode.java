package com.pelsatro.goddess.vod.model;

import java.io.Serializable;

/** One episode of a film: filmId is its proxy stream id, index its place in the list. */
public class VodEpisode implements Serializable {
    private String filmId;
    private String name;
    private String description;
    private int index;

    public String getFilmId() { return filmId; }
    public void setFilmId(String filmId) { this.filmId = filmId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
