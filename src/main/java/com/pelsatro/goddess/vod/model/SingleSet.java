package com.pelsatro.goddess.vod.model;

/**
 * One episode as the detail page lists it: channelUrl is its stream id, socket its server, figuer
 * its number. It is the player's VodEpisode under the detail page's names.
 */
public class SingleSet extends VodEpisode {
    private String socket;

    public String getChannelName() { return getName(); }
    public void setChannelName(String channelName) { setName(channelName); }
    public String getChannelUrl() { return getFilmId(); }
    public void setChannelUrl(String channelUrl) { setFilmId(channelUrl); }
    public String getSocket() { return socket; }
    public void setSocket(String socket) { this.socket = socket; }
    public int getFiguer() { return getIndex(); }
    public void setFiguer(int figuer) { setIndex(figuer); }
}
