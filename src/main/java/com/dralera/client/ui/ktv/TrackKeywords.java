/*
 * Holds two fixed keyword lists and a matcher that classifies a Track by its text.
 * containsAnyKeyword joins the label and language with a space, turning nulls into empty strings.
 * It lowercases the result with Locale.ROOT and returns true at the first keyword found as a
 * substring.
 */
package com.dralera.client.ui.ktv;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class TrackKeywords {
    public static final List instrumentalKeywords;
    public static final List originalKeywords;

    static {
        // Entries are lowercase because the matched text is lowercased, so an uppercase keyword
        // would never match. For example, the label "Karaoke Mix" with a null language becomes
        // "karaoke mix ", which contains "karaoke".
        String[] strArr = new String[13];
        strArr[0] = "伴奏"; // 伴奏
        strArr[1] = "伴唱"; // 伴唱
        strArr[2] = "消音"; // 消音
        strArr[3] = "无人声"; // 无人声
        strArr[4] = "instrumental";
        strArr[5] = "accompaniment";
        strArr[6] = "karaoke";
        strArr[7] = "off vocal";
        strArr[8] = "offvocal";
        strArr[9] = "off-vocal";
        strArr[10] = "minus one";
        strArr[11] = "minusone";
        strArr[12] = "inst";
        instrumentalKeywords = kotlin.collections.CollectionsKt.listOf(strArr);

        String[] strArr2 = new String[4];
        strArr2[0] = "原唱"; // 原唱
        strArr2[1] = "原曲"; // 原曲
        strArr2[2] = "original";
        strArr2[3] = "vocal";
        originalKeywords = kotlin.collections.CollectionsKt.listOf(strArr2);
    }

    public static boolean containsAnyKeyword(Track track, List list) {
        String str = track.label;
        if (str == null) {
            str = "";
        }
        String str2 = track.language;
        if (str2 == null) {
            str2 = "";
        }
        String strLowerCase = (str + " " + str2).toLowerCase(Locale.ROOT);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(strLowerCase, "toLowerCase(...)");
        // An empty keyword list never matches.
        if (list instanceof Collection && list.isEmpty()) {
            return false;
        }
        for (Object str3 : list) {
            if (kotlin.text.StringsKt.contains((CharSequence) strLowerCase, (CharSequence) (String) str3, false)) {
                return true;
            }
        }
        return false;
    }
}
