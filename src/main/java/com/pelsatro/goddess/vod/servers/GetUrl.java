package com.pelsatro.goddess.vod.servers;

import com.pelsatro.goddess.publics.servers.HttpGet;

/** Fetches a film's detail text; null when the server does not answer it. */
public class GetUrl {
    public String Get(String url) {
        return HttpGet.get(url);
    }
}
