/*
 * Holds one row of display data built from a notice. Its name, grouping, size and position are
 * fixed. The animation values, the eta and the two extra text lines stay mutable so callers can
 * update them.
 */
package app.player;

import app.util.CacheKeys;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelEntry {
    public float alpha;
    public float scale;
    public float translationY;
    public final String description;
    public int eta;
    public final GeoNotice feature;
    public final String group;
    public final int height;
    public final int index;
    public final String line1Key;
    public final String line2Key;
    public String line3;
    public String line4;
    public final String name;
    public final int position;
    public final boolean row;
    public final boolean visible;

    public ChannelEntry(GeoNotice geoNotice, boolean z, boolean z2, String str, String str2, String str3, int i, int i2, int i3) {
        Intrinsics.checkNotNullParameter(str, "name");
        this.feature = geoNotice;
        this.visible = z;
        this.row = z2;
        this.name = str;
        this.group = str2;
        this.description = str3;
        this.index = i;
        this.height = i2;
        this.position = i3;
        // The eta starts at -1 and the third and fourth lines start empty until a caller assigns
        // them.
        this.eta = -1;
        this.line3 = "";
        this.line4 = "";
        // The cache keys come from the notice's primary and secondary line ids, with the prefixes
        // M. and X. The notice's bbox is dereferenced here, so a null notice fails in the
        // constructor.
        this.line1Key = CacheKeys.prefixed("M.", geoNotice.bbox.primaryLine.id);
        this.line2Key = CacheKeys.prefixed("X.", geoNotice.bbox.secondaryLine.id);
    }
}
