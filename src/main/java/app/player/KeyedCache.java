/*
 * Holds entries and a loaded flag for one nullable key. updateKey with a different key clears
 * both, while the same key, null included, leaves them untouched.
 */
package app.player;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class KeyedCache {
    public Long key;
    public boolean loaded;
    public final ArrayList entries = new ArrayList();

    public final void updateKey(Long newKey) {
        if (Intrinsics.areEqual(this.key, newKey)) return;
        this.key = newKey;
        this.loaded = false;
        this.entries.clear();
    }
}
