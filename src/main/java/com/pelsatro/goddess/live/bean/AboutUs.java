package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** Operator information; advertising is "imageUrl$$link" of the home's first poster. */
public class AboutUs implements Serializable {
    private String advertising;
    private String contactUs;
    private String ecoContext;
    private String ecoTime;

    public String getAdvertising() { return advertising; }
    public void setAdvertising(String advertising) { this.advertising = advertising; }
    public String getContactUs() { return contactUs; }
    /** The contact text under the name some screens use. */
    public String getLxwm() { return contactUs; }
    public void setContactUs(String contactUs) { this.contactUs = contactUs; }
    /** The energy-saving notice and after how many seconds without a key it shows. */
    public String getEcoContext() { return ecoContext; }
    public void setEcoContext(String ecoContext) { this.ecoContext = ecoContext; }
    public String getEcoTime() { return ecoTime; }
    public void setEcoTime(String ecoTime) { this.ecoTime = ecoTime; }
}
