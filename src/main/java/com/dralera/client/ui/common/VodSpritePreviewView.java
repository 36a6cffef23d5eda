/*
 * Shows a strip of five thumbnail frames cut from a video's sprite sheets around a playback
 * position, with the middle slot outlined. setSprite resets everything: it bumps loadGeneration,
 * cancels calls, clears the cache and bookkeeping sets, and hides the view. showPosition maps a
 * time to a frame, fills the five slots with that frame and two neighbors on each side, and calls
 * loadVisibleTiles. loadVisibleTiles enqueues at most three sheet downloads at a time through
 * OkHttp, passing SpriteLoadCallback the generation current at enqueue time. decodeSpriteBitmap
 * limits sheet byte size and decoded size, and onDraw draws tiles from bitmapCache or placeholders
 * keyed by sheet index.
 */
package com.dralera.client.ui.common;

import app.net.NetworkSecurity;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.ui.ViewOrderComparator;
import app.ui.SpriteLoadCallback;
import app.ui.BitmapCache;



import app.model.SpriteTile;
import app.model.VodSprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;



public final class VodSpritePreviewView extends View {
    /**
     * Upper bound on pendingLoads entries before loadVisibleTiles stops starting new downloads.
     */
    private static final int MAX_CONCURRENT_LOADS = 3;
    /**
     * onDraw and showPosition loop with a literal 5, so they must change together with this value.
     */
    private static final int SPRITE_TILES = 5;
    public final float density = getResources().getDisplayMetrics().density;
    public final BitmapCache bitmapCache;
    public int centerIndex;
    public final OkHttpClient client;
    public int currentIndex;
    public final Paint paint = new Paint(3);
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a sheet index to its OkHttp Call, so setSprite can cancel every pending load.
     */
    public final LinkedHashMap pendingLoads = new LinkedHashMap();
    /**
     * Sheets whose request could not be built. loadVisibleTiles never retries these until
     * setSprite clears the set.
     */
    public final LinkedHashSet failedTiles = new LinkedHashSet();
    public final LinkedHashMap sheetResults = new LinkedHashMap();
    /**
     * Sheets started for the current set of visible sheets. In onDraw, a sheet in this set but no
     * longer in pendingLoads counts as finished without a usable bitmap.
     */
    public final LinkedHashSet inFlightTiles = new LinkedHashSet();
    /**
     * One sixth of the maximum heap, clamped to 8–32 MiB. A 256 MiB heap gives 32 MiB, and a 36
     * MiB heap gives 8 MiB. decodeSpriteBitmap also uses this value as the largest decoded sheet
     * size it accepts.
     */
    public final int cacheSize = (int) RangesKt.coerceIn(Runtime.getRuntime().maxMemory() / 6, 8388608L, 33554432L);
    public Set visibleTileKeys = EmptySet.INSTANCE;
    /**
     * Incremented by every setSprite and captured at enqueue time, so each load carries the sprite
     * generation it was started for.
     */
    public long loadGeneration = 0;
    public VodSprite spriteInfo;
    public SpriteTile[] tiles = new SpriteTile[SPRITE_TILES];
    /**
     * Base URL against which relative sheet addresses are resolved.
     */
    public String backendBase = "";

    public VodSpritePreviewView(Context context) {
        this(context, null);
    }

    public VodSpritePreviewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bitmapCache = new BitmapCache(this.cacheSize, 0);
        this.currentIndex = -1;
        this.centerIndex = -1;
        this.tiles = new SpriteTile[SPRITE_TILES];
        // Direct connection with fixed timeouts for sprite sheet downloads.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.proxy(Proxy.NO_PROXY);
        NetworkSecurity.applyTo(builder, NetworkSecurity.configFor(context));
        TimeUnit unit = TimeUnit.SECONDS;
        builder.readTimeout(8L, unit);
        builder.writeTimeout(10L, unit);
        builder.connectTimeout(15L, unit);
        this.client = builder.build();
    }

    // Reads a sprite sheet of at most 8 MiB and decodes it if it fits the cache and the tile size.
    public static final Bitmap decodeSpriteBitmap(VodSpritePreviewView vodSpritePreviewView, Response response, VodSprite vodSprite) throws IOException {
        ResponseBody responseBody = response.body();
        // contentLength() is -1 when unknown, which passes this check. The read loop then enforces
        // the same 8 MiB cap on the bytes actually received.
        if (responseBody == null || responseBody.contentLength() > 8388608L) {
            return null;
        }
        InputStream inputStreamI = responseBody.byteStream();
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[8192];
            while (true) {
                int i = inputStreamI.read(bArr);
                if (i < 0) {
                    byteArray = byteArrayOutputStream.toByteArray();
                    break;
                }
                // The check runs before writing, so the buffer never grows past 8 MiB. An
                // oversized body is abandoned and yields null.
                if (byteArrayOutputStream.size() + i > 8388608) {
                    byteArray = null;
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, i);
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(inputStreamI, th);
            }
        }
        CloseableKt.closeFinally(inputStreamI, null);
        if (byteArray == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the dimensions without allocating pixels. This lets oversized
        // sheets be rejected before a full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            // ARGB_8888 uses 4 bytes per pixel. At the 8 MiB minimum cache, a 2000×1200 sheet
            // needs 9,600,000 bytes and is rejected.
            if ((long) options.outWidth * options.outHeight * 4 > vodSpritePreviewView.cacheSize) {
                return null;
            }
            // The sheet must be at least one tile in each dimension.
            if (options.outWidth >= vodSprite.tileWidth && options.outHeight >= vodSprite.tileHeight) {
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                // Scaling is disabled so bitmap pixels match the tileX and tileY coordinates that
                // onDraw crops with.
                options2.inScaled = false;
                options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options2);
                if (bitmapDecodeByteArray != null) {
                    bitmapDecodeByteArray.prepareToDraw();
                    return bitmapDecodeByteArray;
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /** A sheet address as the backend gives it: absolute, or relative to the backend's base URL; null when neither parses. */
    private static String resolveSheetUrl(String url, String base) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute.toString();
        }
        HttpUrl baseUrl = HttpUrl.parse(base);
        // HttpUrl.resolve applies standard relative-reference rules. A base ending in /api/ with
        // the address sprites/1.jpg gives the base's host with path /api/sprites/1.jpg.
        HttpUrl resolved = baseUrl != null ? baseUrl.resolve(url) : null;
        return resolved != null ? resolved.toString() : null;
    }

    /**
     * Returns the occupied slots in order. Slots whose frame had no tile are dropped.
     */
    private final List<SpriteTile> getTiles() {
        return ArraysKt.filterNotNull(this.tiles);
    }

    // Starts loads for the visible sheets first, then for sheets of frames around the center.
    public final void loadVisibleTiles() {
        VodSprite vodSprite = this.spriteInfo;
        if (vodSprite == null || this.centerIndex < 0) {
            return;
        }
        // Sheet indices of the on-screen tiles, in the order given by ViewOrderComparator, come
        // first in the load order.
        Iterable<SpriteTile> iterableSortedWith = CollectionsKt.sortedWith(getTiles(), new ViewOrderComparator(this, 0));
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableSortedWith, 10));
        Iterator<SpriteTile> it = iterableSortedWith.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(it.next().sheetIndex));
        }
        // Offsets 0 through 20 inclusive, each adding center+i then center-i. With center 10, the
        // frames are 10, 10, 11, 9, … 30, -10. Frames with no tile add nothing.
        IntProgression intRange = new IntRange(0, 20);
        ArrayList arrayList2 = new ArrayList();
        IntIterator it2 = intRange.iterator();
        while (it2.hasNext()) {
            int iA = it2.nextInt();
            Iterable iterableAsList = CollectionsKt.listOf(new Integer[]{Integer.valueOf(this.centerIndex + iA), Integer.valueOf(this.centerIndex - iA)});
            ArrayList arrayList3 = new ArrayList();
            for (Object obj : iterableAsList) {
                SpriteTile spriteTileTileForFrame = vodSprite.tileForFrame(((Number) obj).intValue());
                Integer sheetIndex = spriteTileTileForFrame != null ? Integer.valueOf(spriteTileTileForFrame.sheetIndex) : null;
                if (sheetIndex != null) {
                    arrayList3.add(sheetIndex);
                }
            }
            CollectionsKt.addAll(arrayList2, arrayList3);
        }
        // distinct keeps the first occurrence of each index, so visible sheets stay ahead and
        // nearer frames' sheets precede farther ones.
        Iterator it3 = CollectionsKt.distinct(CollectionsKt.plus(arrayList, arrayList2)).iterator();
        while (true) {
            if (!it3.hasNext()) {
                return;
            }
            int iIntValue = ((Number) it3.next()).intValue();
            // Once three loads are pending, the remaining indices are skipped. Nothing in this
            // loop shrinks pendingLoads, so no further load starts during this call.
            if (this.pendingLoads.size() >= MAX_CONCURRENT_LOADS) {
                continue;
            }
            // A sheet is requested only if it is not cached, pending, failed, or already in flight
            // for the current visible set.
            if (this.bitmapCache.get(Integer.valueOf(iIntValue)) == null && !this.pendingLoads.containsKey(Integer.valueOf(iIntValue)) && !this.failedTiles.contains(Integer.valueOf(iIntValue)) && !this.inFlightTiles.contains(Integer.valueOf(iIntValue))) {
                String url = resolveSheetUrl((String) vodSprite.urls.get(iIntValue), this.backendBase);
                // An unresolvable address becomes "". OkHttp's Request.Builder.url rejects that
                // with an exception, so the sheet ends up in failedTiles.
                if (url == null) {
                    url = "";
                }
                Object objCreateFailure;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    objCreateFailure = requestBuilder.build();
                } catch (Throwable th) {
                    objCreateFailure = ResultKt.createFailure(th);
                }
                if (objCreateFailure instanceof Result.Failure) {
                    objCreateFailure = null;
                }
                Request request = (Request) objCreateFailure;
                if (request == null) {
                    this.failedTiles.add(Integer.valueOf(iIntValue));
                } else {
                    long j = this.loadGeneration;
                    Call call = this.client.newCall(request);
                    // Both maps are updated before enqueue, because the callback can run on
                    // another thread as soon as the call is enqueued.
                    this.inFlightTiles.add(Integer.valueOf(iIntValue));
                    this.pendingLoads.put(Integer.valueOf(iIntValue), call);
                    call.enqueue(new SpriteLoadCallback(iIntValue, this, vodSprite, j));
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Clearing the sprite cancels outstanding calls and evicts cached bitmaps while the view
        // is off-screen.
        setSprite(null, "");
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        VodSprite vodSprite = this.spriteInfo;
        if (vodSprite == null || this.currentIndex < 0) {
            return;
        }
        // Each slot is a fifth of the width, inset by 2dp on every side. At width 1000px and
        // density 2, slot 1 spans x = 204..396.
        float width = getWidth() / 5.0f;
        float f = 2;
        float f2 = this.density * f;
        for (int i = 0; i < 5; i++) {
            RectF rectF = this.dstRect;
            rectF.set((i * width) + f2, f2, ((i + 1) * width) - f2, getHeight() - f2);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(-586149872);
            canvas.drawRect(rectF, this.paint);
            SpriteTile spriteTile = this.tiles[i];
            if (spriteTile != null) {
                Integer numValueOf = Integer.valueOf(spriteTile.sheetIndex);
                Bitmap bitmap = (Bitmap) this.bitmapCache.get(numValueOf);
                // The whole tile rectangle must lie inside the bitmap. Otherwise the slot shows
                // only its background or the placeholder text.
                if (bitmap == null || (long) spriteTile.tileX + vodSprite.tileWidth > bitmap.getWidth() || (long) spriteTile.tileY + vodSprite.tileHeight > bitmap.getHeight()) {
                    // Placeholder text for sheets that failed or finished without a usable bitmap.
                    if (this.failedTiles.contains(numValueOf) || (this.inFlightTiles.contains(numValueOf) && !this.pendingLoads.containsKey(numValueOf))) {
                        this.paint.setColor(-3355444);
                        // The text is 12sp, but no larger than a sixth of the slot width, so it
                        // fits narrow slots.
                        this.paint.setTextSize(Math.min(getResources().getDisplayMetrics().scaledDensity * 12.0f, rectF.width() / 6));
                        this.paint.setTextAlign(Paint.Align.CENTER);
                        String string = getContext().getString(2131952613);
                        float fCenterX = rectF.centerX();
                        float fCenterY = rectF.centerY();
                        float ascent = this.paint.ascent();
                        // Subtracting half of ascent+descent from the center y puts the baseline
                        // where the glyphs are vertically centered. Ascent is negative, so this
                        // moves the baseline down.
                        canvas.drawText(string, fCenterX, fCenterY - ((this.paint.descent() + ascent) / f), this.paint);
                    }
                } else {
                    Rect rect = this.srcRect;
                    rect.set(spriteTile.tileX, spriteTile.tileY, spriteTile.tileX + vodSprite.tileWidth, spriteTile.tileY + vodSprite.tileHeight);
                    this.paint.setColor(-1);
                    canvas.drawBitmap(bitmap, rect, rectF, this.paint);
                }
            }
        }
        // Outlines slot 2, which spans from 2·width to 3·width. showPosition puts the current
        // frame in that slot.
        this.dstRect.set((f * width) + f2, f2, (3 * width) - f2, getHeight() - f2);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(f2);
        this.paint.setColor(-1);
        canvas.drawRect(this.dstRect, this.paint);
    }

    @Override
    public final void onMeasure(int i, int i2) {
        int size = View.MeasureSpec.getSize(i);
        VodSprite vodSprite = this.spriteInfo;
        // Without a sprite, the tile aspect ratio falls back to 0.5625.
        float f = vodSprite != null ? (float) vodSprite.tileHeight / vodSprite.tileWidth : 0.5625f;
        // size / 5 is integer division, so a width of 1003 gives a slot width of 200.
        float f2 = size / 5;
        float f3 = this.density;
        // Height is one slot scaled by the tile ratio plus 6dp, capped at 180dp. At width 1000,
        // density 2 and ratio 0.5625, this gives 200·0.5625 + 12 = 124.5, truncated to 124.
        int iMin = (int) Math.min((6 * f3) + (f2 * f), 180 * f3);
        setMeasuredDimension(View.resolveSize(size, i), View.resolveSize(iMin, i2));
    }

    public final void setSprite(VodSprite vodSprite, String str) {
        // The generation is bumped before cancelling, so any load already under way carries an
        // outdated generation number.
        this.loadGeneration++;
        Iterator it = this.pendingLoads.values().iterator();
        while (it.hasNext()) {
            ((Call) it.next()).cancel();
        }
        this.pendingLoads.clear();
        this.bitmapCache.evictAll();
        this.failedTiles.clear();
        this.sheetResults.clear();
        this.inFlightTiles.clear();
        this.visibleTileKeys = EmptySet.INSTANCE;
        this.spriteInfo = vodSprite;
        this.backendBase = str;
        this.currentIndex = -1;
        this.centerIndex = -1;
        this.tiles = new SpriteTile[SPRITE_TILES];
        // Hides the view (GONE). It stays hidden until showPosition finds a tile for a time and
        // makes it visible again.
        setVisibility(8);
        requestLayout();
        invalidate();
    }

    public final void showPosition(long j) {
        VodSprite vodSprite = this.spriteInfo;
        if (vodSprite == null) {
            return;
        }
        SpriteTile spriteTileTileAtTime = vodSprite.tileAtTime(j);
        if (spriteTileTileAtTime == null) {
            return;
        }
        // Returns early only when the view is already visible on the same frame. A hidden view is
        // refilled even for an unchanged frame.
        if (getVisibility() == 0 && this.currentIndex == spriteTileTileAtTime.frameIndex) {
            return;
        }
        this.currentIndex = spriteTileTileAtTime.frameIndex;
        this.centerIndex = spriteTileTileAtTime.frameIndex;
        SpriteTile[] spriteTileArr = new SpriteTile[SPRITE_TILES];
        for (int i = 0; i < 5; i++) {
            // Slots hold frames index-2 through index+2, so the current frame lands in slot 2. For
            // frame 7, the slots hold frames 5 to 9.
            spriteTileArr[i] = vodSprite.tileForFrame((spriteTileTileAtTime.frameIndex + i) - 2);
        }
        this.tiles = spriteTileArr;
        Iterable tiles = getTiles();
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(tiles, 10));
        Iterator it = tiles.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(((SpriteTile) it.next()).sheetIndex));
        }
        Set set = CollectionsKt.toSet(arrayList);
        // When the set of shown sheets changes, inFlightTiles is cleared. Sheets that finished
        // without a bitmap may then be requested again, unless they are pending, cached, or
        // failed.
        if (!set.equals(this.visibleTileKeys)) {
            this.visibleTileKeys = set;
            this.inFlightTiles.clear();
        }
        setVisibility(0);
        // Loading starts before the redraw is posted. Slots without a cached bitmap show only
        // their background until a load completes.
        loadVisibleTiles();
        postInvalidateOnAnimation();
    }
}
