package com.pelsatro.goddess.publics.model;

import java.io.Serializable;

/** An entry of the player's selection menu. */
public class PlayItem implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
