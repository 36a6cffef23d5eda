/*
 * Value holder for a queued song's source with an optional progress number; the adapter shows that
 * number as text and picks its description string by whether it is null.
 */
package com.dralera.client.ui.ktv;

import kotlin.jvm.internal.Intrinsics;

public final class QueueSource {
    public final Integer progress;

    public QueueSource(Integer progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QueueSource)) {
            return false;
        }
        return Intrinsics.areEqual(this.progress, ((QueueSource) obj).progress);
    }

    @Override
    public final int hashCode() {
        Integer num = this.progress;
        // A null progress hashes to 0, which matches equals treating two null progresses as equal.
        if (num == null) {
            return 0;
        }
        return num.hashCode();
    }

    @Override
    public final String toString() {
        return "QueueSource(progress=" + this.progress + ')';
    }
}
