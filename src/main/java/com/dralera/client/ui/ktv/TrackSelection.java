package com.dralera.client.ui.ktv;

import app.model.VocalChannel;

/**
 * Immutable pairing of a track name with its vocal channel.
 */
public final class TrackSelection {
    public final VocalChannel vocalChannel;
    public final String name;

    public TrackSelection(String name, VocalChannel vocalChannel) {
        k5.h.e(vocalChannel, "vocalChannel");
        this.name = name;
        this.vocalChannel = vocalChannel;
    }
}
