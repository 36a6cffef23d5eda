package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** The signed-in account as the screens show it: its id and an optional alias. */
public class User implements Serializable {
    private String userID;
    private String alias;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
}
