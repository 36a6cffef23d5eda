/*
 * One Function1 class whose id selects one of several small behaviours, each exposed as a shared
 * static instance. Ids 0 and 5 take a view and always return false, and id 1 accepts any non-null
 * value and returns Unit. Ids 2 and 3 map a File to its lowercased parent path or its lowercased
 * name. Id 4 turns an IndexedGroup into a one-line track description. Any other id, such as 6,
 * formats the low byte of a number as two hex digits.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KtvFormatLambda extends Lambda implements Function1 {
    public static final KtvFormatLambda VIEW_HIDDEN = new KtvFormatLambda(0);
    public static final KtvFormatLambda ARTIST_UNIT = new KtvFormatLambda(1);
    public static final KtvFormatLambda FILE_PARENT_LOWER = new KtvFormatLambda(2);
    public static final KtvFormatLambda FILE_NAME_LOWER = new KtvFormatLambda(3);
    public static final KtvFormatLambda TRACK_LABEL = new KtvFormatLambda(4);
    public static final KtvFormatLambda VIEW_IDLE = new KtvFormatLambda(5);
    public static final KtvFormatLambda BYTE_HEX = new KtvFormatLambda(6);
    public final int id;

    public KtvFormatLambda(int i7) {
        super(1);
        this.id = i7;
    }

    @Override
    public final Object invoke(Object obj) {
        int i7 = this.id;
        if (i7 == 0) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "it");
            return Boolean.FALSE;
        }
        // This empty default matters only for id 2, where a file with no parent maps to an empty
        // string.
        String str = "";
        if (i7 == 1) {
            Intrinsics.checkNotNullParameter(obj, "it");
            return Unit.INSTANCE;
        }
        if (i7 == 2) {
            File file = (File) obj;
            Intrinsics.checkNotNullParameter(file, "it");
            String parent = file.getParent();
            if (parent != null) {
                str = parent;
            }
            // Locale.ROOT keeps case folding the same whatever the device locale; /Music/Song.MP3
            // gives /music.
            String lowerCase = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            return lowerCase;
        }
        if (i7 == 3) {
            File file2 = (File) obj;
            Intrinsics.checkNotNullParameter(file2, "it");
            String name = file2.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            String lowerCase2 = name.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
            return lowerCase2;
        }
        if (i7 == 4) {
            IndexedGroup indexedGroup = (IndexedGroup) obj;
            Intrinsics.checkNotNullParameter(indexedGroup, "it");
            Tracks.Group groupItem = indexedGroup.group;
            int i8 = indexedGroup.index;
            // The format and the selected flag are read for the single index carried by the
            // IndexedGroup, not for the whole group.
            Format a8 = groupItem.getTrackFormat(i8);
            Intrinsics.checkNotNullExpressionValue(a8, "getTrackFormat(...)");
            boolean z7 = groupItem.isTrackSelected(i8);
            // Builds one bracketed line from the track format at the group's index and that
            // index's selected flag. Null fields print as "null".
            StringBuilder sb = new StringBuilder("[");
            sb.append(a8.sampleMimeType);
            sb.append(" ch=");
            sb.append(a8.channelCount);
            sb.append(" sr=");
            sb.append(a8.sampleRate);
            sb.append(" label=");
            sb.append(a8.label);
            sb.append(" lang=");
            sb.append(a8.language);
            sb.append(" sel=");
            sb.append(z7);
            sb.append("]");
            // A result looks like [audio/mp4a-latm ch=2 sr=44100 label=null lang=en sel=true].
            return sb.toString();
        }
        if (i7 == 5) {
            View view2 = (View) obj;
            Intrinsics.checkNotNullParameter(view2, "it");
            return Boolean.FALSE;
        }
        // byteValue keeps only the low 8 bits, and %02x prints them unsigned and zero-padded, so
        // 10 gives 0a and -1 gives ff.
        String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        return format;
    }
}
