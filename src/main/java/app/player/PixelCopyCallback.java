/*
 * Completes one PixelCopy request for LiveSurfaceFrameCache. A successful copy replaces the cached
 * frame, and the next capture is scheduled a second later. generation is the cache's counter as it
 * stood when the request was made, and it is used to recognise stale results.
 */
package app.player;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.PixelCopy;

import kotlin.jvm.internal.Intrinsics;

public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final LiveSurfaceFrameCache owner;
    public final int generation;
    public final Bitmap bitmap;

    public PixelCopyCallback(LiveSurfaceFrameCache liveSurfaceFrameCache, int i2, Bitmap bitmap) {
        this.owner = liveSurfaceFrameCache;
        this.generation = i2;
        this.bitmap = bitmap;
    }

    public final void onPixelCopyFinished(int result) {
        LiveSurfaceFrameCache liveSurfaceFrameCache = this.owner;
        int i3 = this.generation;
        Bitmap bitmap3 = this.bitmap;
        Intrinsics.checkNotNullParameter(liveSurfaceFrameCache, "this$0");
        Intrinsics.checkNotNullParameter(bitmap3, "$bitmap");
        // Results that arrive after a pause, after capture stopped or from an older generation are
        // dropped, their bitmap is recycled, and no retry is posted.
        if (liveSurfaceFrameCache.paused || !liveSurfaceFrameCache.capturing || i3 != liveSurfaceFrameCache.generation) {
            bitmap3.recycle();
            return;
        }
        // Result 0 is PixelCopy.SUCCESS. The previous cached bitmap is recycled before it is
        // replaced, so only one frame is held at a time.
        if (result == 0) {
            Bitmap bitmap2 = liveSurfaceFrameCache.cachedBitmap;
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            liveSurfaceFrameCache.cachedBitmap = bitmap3;
        } else {
            Log.w("LiveSurfaceFrameCache", "Recovery snapshot failed: " + result);
            bitmap3.recycle();
        }
        liveSurfaceFrameCache.handler.postDelayed(liveSurfaceFrameCache.retryTask, 1000L);
    }
}
