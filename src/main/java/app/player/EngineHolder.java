/*
 * Value holder that pairs a player engine with a playback target and a URL, with Kotlin-style
 * value equality over all three fields.
 */
package app.player;

import app.player.PlayerEngine;
import app.repo.PlaybackTarget;

import kotlin.jvm.internal.Intrinsics;

public final class EngineHolder {
    public final String url;
    public final PlaybackTarget target;
    public final PlayerEngine engine;

    public EngineHolder(PlayerEngine engine, PlaybackTarget target, String url) {
        // Only target is checked for null here; engine and url are stored as given.
        Intrinsics.checkNotNullParameter(target, "target");
        this.engine = engine;
        this.target = target;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EngineHolder)) return false;
        EngineHolder playerHolder = (EngineHolder) obj;
        return Intrinsics.areEqual(this.engine, playerHolder.engine) && Intrinsics.areEqual(this.target, playerHolder.target) && Intrinsics.areEqual(this.url, playerHolder.url);
    }

    @Override
    public final int hashCode() {
        // Folds the field hashes as ((engine * 31) + target) * 31 + url, in the same field order
        // that equals compares them.
        return this.url.hashCode() + ((this.target.hashCode() + (this.engine.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("Holder(engine=");
        sb2.append(this.engine);
        sb2.append(", target=");
        sb2.append(this.target);
        sb2.append(", url=");
        return sb2.append(this.url).append(")").toString();
    }
}
