package com.pelsatro.goddess.vod.model;

import java.util.List;

/** The loaded detail of a film: name, poster path and episodes in their original order. */
public class Content {
    private String movieName;
    private String movieImage;
    private List<SingleSet> singleSets;

    public String getMovieName() { return movieName; }
    public void setMovieName(String movieName) { this.movieName = movieName; }
    public String getMovieImage() { return movieImage; }
    public void setMovieImage(String movieImage) { this.movieImage = movieImage; }
    public List<SingleSet> getSingleSets() { return singleSets; }
    public void setSingleSets(List<SingleSet> singleSets) { this.singleSets = singleSets; }
}
