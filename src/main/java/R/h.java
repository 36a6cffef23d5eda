/*
 * Holds one object in b and returns it from get() and from the suspending g(). Factory c fills b
 * with accessibility collection info built for the running API level, and the int constructor
 * chooses b by variant.
 */
package R;

import app.playback.ApiCompat;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public class h implements V4.a_2, x5.b_2 {
    public final Object b;

    public h(Object collectionInfo) {
        this.b = collectionInfo;
    }

    /**
     * Below API 21 the legacy obtain has no selection-mode argument, so selectionMode is dropped
     * there and false is passed as its hierarchical flag.
     */
    public static h c(int rowCount, int columnCount, int selectionMode) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new h(ApiCompat.obtainCollectionInfo(rowCount, columnCount, selectionMode));
        }
        return new h(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false));
    }

    public j_2 a(int position) {
        return null;
    }

    public j_2 b(int position) {
        return null;
    }

    public boolean d(int action, int position, Bundle args) {
        return false;
    }

    /**
     * A COROUTINE_SUSPENDED result from collector.i is returned unchanged, and any other result is
     * replaced by W4.m_2.a.
     */
    @Override
    public Object g(x5.c_2 collector, a5.e_2 continuation) {
        Object outcome = collector.i(this.b, continuation);
        if (outcome == b5.a_2.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return W4.m_2.a;
    }

    @Override
    public Object get() {
        return this.b;
    }

    /**
     * Any variant other than 4, including 0 and negatives, takes the default branch, which hands
     * this to the chosen constructor before b is assigned.
     */
    public h(int variant) {
        switch (variant) {
            case 4:
                b = X4.t_2.b;
                return;
            default:
                // Picks the provider implementation for the running API level.
                if (Build.VERSION.SDK_INT >= 26) {
                    b = new l_2(this);
                } else {
                    b = new k_2(this);
                }
                return;
        }
    }
}
