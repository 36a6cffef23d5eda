package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** The upstream stream server that the P2P proxy fetches from. */
public class FipsBean implements Serializable {
    private String ip;
    private int port;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
}
