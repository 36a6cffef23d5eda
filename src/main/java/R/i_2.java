/*
 * Wraps an accessibility collection-item descriptor; factory a builds it through ApiCompat from
 * API 21 on, and otherwise through the legacy obtain.
 */
package R;

import app.playback.ApiCompat;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

public final class i_2 {
    public final Object a;

    public i_2(AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo) {
        this.a = collectionItemInfo;
    }

    public static i_2 a(boolean isSelected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new i_2(ApiCompat.obtainCollectionItemInfo(isSelected, rowIndex, rowSpan, columnIndex, columnSpan));
        }
        // The legacy obtain takes no selected flag, so isSelected is dropped and false is passed
        // as its heading flag.
        return new i_2(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false));
    }
}
