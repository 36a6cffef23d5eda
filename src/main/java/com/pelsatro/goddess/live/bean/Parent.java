package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** What a server error report refers to. */
public class Parent implements Serializable {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
