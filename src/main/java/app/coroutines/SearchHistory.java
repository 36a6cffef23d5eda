/*
 * Keeps a list of recent search keywords, each with an optional secondary label, as a JSON array
 * in the private SharedPreferences file search_keyword_history under keyword_history_json. record
 * reads the stored list through load, removes entries the new one replaces, puts the new one
 * first, trims to 100 and writes it back through save. normalizeSecondaryLabel cleans labels both
 * for new entries and for the stored ones they are compared against. load accepts plain-string
 * elements as well as keyword objects and falls back to an empty list for unreadable data.
 */
package app.coroutines;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchHistory {

    /**
     * Blank keywords are ignored; the label is normalized and dropped when it ends up equal to the
     * trimmed keyword.
     */
    public static void record(Context context, String keyword, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        String trimmed = StringsKt.trim((CharSequence) keyword).toString();
        if (!StringsKt.isBlank(trimmed)) {
            String label = normalizeSecondaryLabel(str);
            if (label == null || label.equals(trimmed)) {
                label = null;
            }
            // load may return Kotlin's immutable empty list, so a copy is made before editing.
            ArrayList list = new ArrayList(load(context));
            final String newLabel = label;
            list.removeIf(e -> {
                SearchHistoryEntry entry = (SearchHistoryEntry) e;
                String old = normalizeSecondaryLabel(entry.secondaryLabel);
                // An old entry with the same keyword goes when its normalized label equals the new
                // one, or when it has no label and the new one has. For example, with ("A", null)
                // and ("A", "B") stored, recording "A" with label "B" leaves one ("A", "B") at the
                // front, while recording "A" alone removes only ("A", null).
                return entry.keyword.equals(trimmed) && (Intrinsics.areEqual(old, newLabel) || (newLabel != null && old == null));
            });
            list.add(0, new SearchHistoryEntry(trimmed, label));
            // the history keeps at most 100 entries, newest first
            if (list.size() > 100) {
                list.subList(100, list.size()).clear();
            }
            save(context, list);
        }
    }

    /**
     * Returns null for null, blank or fully stripped input.
     */
    public static String normalizeSecondaryLabel(String str) {
        String str2;
        if (str != null) {
            str2 = StringsKt.trim((CharSequence) str).toString();
        } else {
            str2 = null;
        }
        if (str2 == null) {
            str2 = "";
        }
        if (StringsKt.isBlank(str2)) {
            return null;
        }
        // text inside half- or full-width parentheses is preferred
        MatchResult match = new Regex("[（(]([^）)]+)[）)]").find(str2, 0);
        // The first bracketed part wins, so "X (Director)" gives "Director".
        String group = match != null ? CollectionsKt.getOrNull(match.getGroupValues(), 1) : null;
        String trim = group != null ? StringsKt.trim((CharSequence) group).toString() : null;
        if (trim == null || StringsKt.isBlank(trim)) {
            // otherwise strip the role words and separator characters
            String obj = stripChars(StringsKt.trim((CharSequence) Pattern.compile("\\s*(演员|导演|主演)$").matcher(Pattern.compile("^(演员|导演|主演)\\s*").matcher(str2).replaceAll("")).replaceAll("").replace("主演", "").replace("导演", "")).toString());
            if (StringsKt.isBlank(obj)) {
                return null;
            }
            return obj;
        }
        return trim;
    }

    public static List load(Context context) {
        SearchHistoryEntry searchHistoryEntry;
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE; a missing key reads as "" and so gives the empty list.
        SharedPreferences sharedPreferences = context.getSharedPreferences("search_keyword_history", 0);
        String string = sharedPreferences.getString("keyword_history_json", "");
        String str = "";
        if (string != null) {
            str = string;
        }
        EmptyList empty = EmptyList.INSTANCE;
        if (StringsKt.isBlank(str)) {
            return empty;
        }
        Object result;
        try {
            JSONArray jSONArray = new JSONArray(str);
            ArrayList entries = new ArrayList();
            int length = jSONArray.length();
            for (int index = 0; index < length; index++) {
                Object opt = jSONArray.opt(index);
                // Object elements need a non-blank keyword, and a blank or missing secondaryLabel
                // becomes null; plain string elements become entries without a label, and elements
                // of any other type are skipped.
                if (opt instanceof JSONObject) {
                    String trim = StringsKt.trim((CharSequence) ((JSONObject) opt).optString("keyword")).toString();
                    if (trim.length() > 0) {
                        String trim2 = StringsKt.trim((CharSequence) ((JSONObject) opt).optString("secondaryLabel")).toString();
                        if (StringsKt.isBlank(trim2)) {
                            trim2 = null;
                        }
                        searchHistoryEntry = new SearchHistoryEntry(trim, trim2);
                    } else {
                        searchHistoryEntry = null;
                    }
                    if (searchHistoryEntry != null) {
                        entries.add(searchHistoryEntry);
                    }
                } else if (opt instanceof String) {
                    Intrinsics.checkNotNull(opt);
                    String trim3 = StringsKt.trim((CharSequence) opt).toString();
                    if (trim3.length() > 0) {
                        entries.add(new SearchHistoryEntry(trim3, null));
                    }
                }
            }
            result = entries;
        } catch (Throwable th) {
            // Any failure while parsing, such as malformed JSON, is kept as a Result failure
            // instead of being thrown.
            result = kotlin.ResultKt.createFailure(th);
        }
        // unreadable stored history is treated as empty
        return (List) (!(result instanceof Result.Failure) ? result : empty);
    }

    /**
     * Overwrites the stored list in the given order. A null label is written as "", which load
     * turns back into null. apply() writes in the background, so an error from the disk write does
     * not surface here.
     */
    public static void save(Context context, ArrayList arrayList) {
        try {
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SearchHistoryEntry searchHistoryEntry = (SearchHistoryEntry) it.next();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("keyword", searchHistoryEntry.keyword);
                String str = searchHistoryEntry.secondaryLabel;
                if (str == null) {
                    str = "";
                }
                jSONObject.put("secondaryLabel", str);
                jSONArray.put(jSONObject);
            }
            String jSONArray2 = jSONArray.toString();
            Intrinsics.checkNotNullExpressionValue(jSONArray2, "toString(...)");
            context.getSharedPreferences("search_keyword_history", 0).edit().putString("keyword_history_json", jSONArray2).apply();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Drops the separator characters (middle dot, slashes, spaces) and the particle 的.
    private static String stripChars(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ("\u00b7\uff0f/ \u7684".indexOf(c) < 0) sb.append(c);
        }
        return sb.toString();
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
