/*
 * Describes a set of sprite sheets, each a grid of cols by rows tiles of tileWidth by tileHeight,
 * with one frame every interval seconds of playback. frameCount checks that the geometry is usable
 * and caps frames at what the sheets can hold. tileAtTime turns a position into a frame index, and
 * tileForFrame turns that index into a sheet number and an offset. Both return null when no usable
 * tile exists.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class VodSprite {
    public final List urls;
    public final int interval;
    public final int tileWidth;
    public final int tileHeight;
    public final int cols;
    public final int rows;
    public final int frames;

    /**
     * urls is kept by reference, and sheet i is found at position i of this list.
     */
    public VodSprite(ArrayList urls, int interval, int tileWidth, int tileHeight, int cols, int rows, int frames) {
        this.urls = urls;
        this.interval = interval;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.cols = cols;
        this.rows = rows;
        this.frames = frames;
    }

    /**
     * Any size, count or interval that is not positive gives 0, and so does an empty urls list;
     * otherwise frames is capped at cols*rows tiles per sheet times the sheet count, worked out in
     * long so it cannot overflow. For 10x10 tiles, 3 urls and 250 frames the cap is 300, so the
     * result is 250.
     */
    public final int frameCount() {
        if (this.interval <= 0 || this.tileWidth <= 0 || this.tileHeight <= 0 || this.cols <= 0 || this.rows <= 0 || this.frames <= 0) {
            return 0;
        }
        return (int) Math.min((long) this.frames, Math.min((long) this.cols * (long) this.rows, 2147483647L) * ((long) this.urls.size()));
    }

    public final SpriteTile tileAtTime(long positionMs) {
        if (frameCount() == 0) {
            return null;
        }
        // A negative position is clamped to 0; milliseconds become whole seconds, are divided by
        // interval, and the result is capped at the last frame. With interval 10 and 250 frames,
        // 125000 ms gives frame 12 and 9999000 ms gives 249.
        return tileForFrame((int) Math.min((Math.max(positionMs, 0L) / 1000) / ((long) this.interval), ((long) frameCount()) - 1));
    }

    // Each sheet holds cols x rows tiles; maps a frame to its sheet and pixel offset.
    public final SpriteTile tileForFrame(int frameIndex) {
        if (frameIndex < 0 || frameIndex >= frameCount()) {
            return null;
        }
        long tilesPerSheet = ((long) this.cols) * ((long) this.rows);
        // For cols 10, rows 10 and frame 123: sheet 1, in-sheet index 23, column 3 and row 2, so
        // 160x90 tiles give an offset of x 480 and y 180.
        int sheetIndex = (int) (((long) frameIndex) / tilesPerSheet);
        long intra = ((long) frameIndex) % tilesPerSheet;
        long x = (intra % ((long) this.cols)) * ((long) this.tileWidth);
        long y = (intra / ((long) this.cols)) * ((long) this.tileHeight);
        CharSequence url = (CharSequence) kotlin.collections.CollectionsKt.getOrNull(this.urls, sheetIndex);
        // A missing or blank sheet URL, or an offset beyond int range, gives null instead of a
        // tile.
        if (url == null || kotlin.text.StringsKt.isBlank(url) || x > 2147483647L || y > 2147483647L) {
            return null;
        }
        return new SpriteTile(frameIndex, sheetIndex, (int) x, (int) y);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodSprite)) {
            return false;
        }
        VodSprite other = (VodSprite) o;
        if (!java.util.Objects.equals(this.urls, other.urls)) {
            return false;
        }
        if (this.interval != other.interval) {
            return false;
        }
        if (this.tileWidth != other.tileWidth) {
            return false;
        }
        if (this.tileHeight != other.tileHeight) {
            return false;
        }
        if (this.cols != other.cols) {
            return false;
        }
        if (this.rows != other.rows) {
            return false;
        }
        if (this.frames == other.frames) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (((((((((((this.urls.hashCode() * 31) + this.interval) * 31) + this.tileWidth) * 31) + this.tileHeight) * 31) + this.cols) * 31) + this.rows) * 31) + this.frames;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VodSprite(urls=");
        sb.append(this.urls);
        sb.append(", interval=");
        sb.append(this.interval);
        sb.append(", tileWidth=");
        sb.append(this.tileWidth);
        sb.append(", tileHeight=");
        sb.append(this.tileHeight);
        sb.append(", cols=");
        sb.append(this.cols);
        sb.append(", rows=");
        sb.append(this.rows);
        sb.append(", frames=");
        return sb.append(this.frames).append(")").toString();
    }
}
