/*
 * Pairs a VodEpisode with an int number as an immutable value, compared and hashed by both fields.
 */
package app.player;

import app.model.VodEpisode;
import kotlin.jvm.internal.Intrinsics;

public final class IndexedEpisode {
    public final int number;

    public final VodEpisode episode;

    public IndexedEpisode(int i, VodEpisode episode) {
        // The episode must be non-null, which lets hashCode call episode.hashCode() without a
        // check.
        Intrinsics.checkNotNullParameter(episode, "episode");
        this.number = i;
        this.episode = episode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedEpisode)) {
            return false;
        }
        IndexedEpisode indexedEpisode = (IndexedEpisode) obj;
        if (this.number != indexedEpisode.number) {
            return false;
        }
        return Intrinsics.areEqual(this.episode, indexedEpisode.episode);
    }

    @Override
    public final int hashCode() {
        // For example, number 2 gives episode.hashCode() + 62, so the same episode under different
        // numbers usually hashes differently.
        return this.episode.hashCode() + (Integer.hashCode(this.number) * 31);
    }

    @Override
    public final String toString() {
        return "IndexedEpisode(number=" + this.number + ", episode=" + this.episode + ")";
    }
}
