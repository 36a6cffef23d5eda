package com.pelsatro.goddess.publics.model;

/** What a live request is made with: the device's token and MAC. */
public class ChannelData {
    private final String token;
    private final String mac;

    public ChannelData(String token, String mac) {
        this.token = token;
        this.mac = mac;
    }

    public String getToken() { return token; }
    public String getMac() { return mac; }
}
