/*
 * Applies the outcome of one sprite tile load to a VodSpritePreviewView, and ignores it if the
 * view has started a newer load generation since. On success the bitmap is cached. On failure the
 * task counts attempts per tile and either schedules a delayed retry or marks the tile failed. In
 * every non-stale case, the view then requests further visible tiles and redraws.
 */
package app.ui;

import android.graphics.Bitmap;

import com.dralera.client.ui.common.VodSpritePreviewView;

import java.util.LinkedHashMap;

import app.preview.SpriteRetryTask;
import kotlin.jvm.internal.Intrinsics;

/** 描述：雪碧图加载任务（加载瓦片到缓存并触发重绘） */
public final class SpriteLoadTask implements Runnable {
    public final long requestId;
    public final VodSpritePreviewView view;
    public final int index;
    public final Bitmap bitmap;
    public final boolean retryOnFail;

    public SpriteLoadTask(long requestId, VodSpritePreviewView vodSpritePreviewView, int index, Bitmap bitmap, boolean retryOnFail) {
        this.requestId = requestId;
        this.view = vodSpritePreviewView;
        this.index = index;
        this.bitmap = bitmap;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public final void run() {
        VodSpritePreviewView vodSpritePreviewView = this.view;
        Intrinsics.checkNotNullParameter(vodSpritePreviewView, "this$0");
        if (this.requestId != vodSpritePreviewView.loadGeneration) {
            return;
        }
        // Removing the tile from the pending set lets loadVisibleTiles request it again later if
        // it is still needed.
        vodSpritePreviewView.pendingLoads.remove(Integer.valueOf(this.index));
        LinkedHashMap linkedHashMap = vodSpritePreviewView.sheetResults;
        if (this.bitmap != null) {
            linkedHashMap.remove(Integer.valueOf(this.index));
            vodSpritePreviewView.bitmapCache.put(Integer.valueOf(this.index), this.bitmap);
        } else {
            Integer num = (Integer) linkedHashMap.get(this.index);
            // sheetResults holds the failure count per tile index, and a success clears it.
            int attempts = (num != null ? num.intValue() : 0) + 1;
            linkedHashMap.put(this.index, attempts);
            // At most two retries, with a growing delay: 600ms after the first failure and 1200ms
            // after the second. A third failure marks the tile failed.
            if (this.retryOnFail && attempts <= 2) {
                vodSpritePreviewView.mainHandler.postDelayed(new SpriteRetryTask(this.requestId, vodSpritePreviewView, this.index), attempts * 600L);
            } else {
                vodSpritePreviewView.failedTiles.add(Integer.valueOf(this.index));
            }
        }
        vodSpritePreviewView.loadVisibleTiles();
        // Visibility 0 is VISIBLE, so a hidden view skips the redraw.
        if (vodSpritePreviewView.getVisibility() == 0) {
            vodSpritePreviewView.invalidate();
        }
    }
}
