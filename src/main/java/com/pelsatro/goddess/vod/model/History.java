/*
 * Lets the detail page fill a VodHistory in its own terms. The single-set and movie-name accessors
 * forward to the inherited current episode, episode list and title. The id, page URL, image URL
 * and host are held only here.
 */
package com.pelsatro.goddess.vod.model;

import java.util.ArrayList;
import java.util.List;

/** What the detail page hands the player: the player's VodHistory under the detail page's names. */
public class History extends VodHistory {
    private int id;
    private String htmlUrl;
    private String imageUrl;
    private String host;

    public void setSingleSet(SingleSet singleSet) { setCurrentEpisode(singleSet); }
    /**
     * The list is copied, so later changes to the caller's list do not reach the history.
     */
    public void setSingleSets(List<SingleSet> singleSets) { setEpisodes(new ArrayList<VodEpisode>(singleSets)); }
    public String getMovieName() { return getTitle(); }
    public void setMovieName(String movieName) { setTitle(movieName); }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getHtmlUrl() { return htmlUrl; }
    public void setHtmlUrl(String htmlUrl) { this.htmlUrl = htmlUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
}
