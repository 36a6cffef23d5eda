package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.publics.servers.HttpGet;

/** Sends a command to the P2P client's local proxy (cmd.xml); true when the proxy accepts it. */
public class CommandServer {
    public Boolean send(String url) {
        return HttpGet.get(url) != null;
    }
}
