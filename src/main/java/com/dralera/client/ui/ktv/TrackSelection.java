/*
 * Pairs a track name, which may be null, with its vocal channel, which must not be null.
 */
package com.dralera.client.ui.ktv;

import app.model.VocalChannel;

public final class TrackSelection {
    public final VocalChannel vocalChannel;
    public final String name;

    public TrackSelection(String name, VocalChannel vocalChannel) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vocalChannel, "vocalChannel");
        this.name = name;
        this.vocalChannel = vocalChannel;
    }
}
