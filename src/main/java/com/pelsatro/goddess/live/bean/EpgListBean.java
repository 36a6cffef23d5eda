package com.pelsatro.goddess.live.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A channel's stream (filmid on the P2P proxy, type 1 for a plain URL, p2p address) and its guide. */
public class EpgListBean implements Serializable {
    private String filmid;
    private int type;
    private String p2p;
    private List<EpgDataBean> epg = new ArrayList<>();

    public EpgListBean(String filmid, int type, String p2p) {
        this.filmid = filmid;
        this.type = type;
        this.p2p = p2p;
    }

    public String getFilmid() { return filmid; }
    public int getType() { return type; }
    public String getP2p() { return p2p; }
    public List<EpgDataBean> getEpg() { return epg; }
}
