package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** Operator information; advertising is "imageUrl$$link" of the home's first poster. */
public class AboutUs implements Serializable {
    private String advertising;

    public String getAdvertising() { return advertising; }
    public void setAdvertising(String advertising) { this.advertising = advertising; }
}
