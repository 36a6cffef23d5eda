package com.pelsatro.goddess.vod.servers;

import com.pelsatro.goddess.publics.servers.HttpGet;

/** Fetches the VOD home's list text; "" when the server does not answer. */
public class VodServer {
    public String request(String url) {
        String body = HttpGet.get(url);
        return body == null ? "" : body;
    }
}
