/*
 * LruCache whose entry size, and so the unit of its budget, depends on kind. Kind 0 takes Integer
 * keys and measures Bitmap values in bytes; any other kind takes String keys and measures them in
 * whole kilobytes. The maxSize given to the constructor must be in the unit of the chosen kind.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapCache extends LruCache {
    public final int kind;

    public BitmapCache(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    @Override // android.util.LruCache
    public final int sizeOf(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                ((Number) obj).intValue();
                Bitmap bitmap = (Bitmap) obj2;
                Intrinsics.checkNotNullParameter(bitmap, "value");
                int byteCount = bitmap.getByteCount();
                // Clamped to at least 1 so that an empty bitmap still counts against the budget.
                return byteCount < 1 ? 1 : byteCount;
            }
            default: {
                String key = (String) obj;
                Bitmap bitmap = (Bitmap) obj2;
                Intrinsics.checkNotNullParameter(key, "key");
                Intrinsics.checkNotNullParameter(bitmap, "value");
                int byteCount2 = bitmap.getByteCount();
                if (byteCount2 <= 0) {
                    return 1;
                }
                // Integer division rounds down: 3000 bytes counts as 2, and anything from 1 to
                // 1023 bytes counts as 1.
                int i2 = byteCount2 / 1024;
                return i2 < 1 ? 1 : i2;
            }
        }
    }
}
