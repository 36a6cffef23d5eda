package app.coroutines;

import android.content.Context;
import android.content.SharedPreferences;

import app.nav.MultiActionLambda;

import collections.CertificateUtils;
import kotlin.collections.EmptyList;
import collections.ListMutations;
import collections.ListUtils;
import kotlin.jvm.internal.Intrinsics;
import lists.ViewList;
import results.Failure;
import text.IntRangeUtils;
import text.RegexResult;
import text.StringUtils;
import text.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps search keywords as a JSON array in the "search_keyword_history" preferences under
 * "keyword_history_json".
 */
public final class SearchHistory {

    /**
     * Null-free keywords are trimmed before storing. Empty or whitespace-only keywords leave the
     * history unchanged.
     */
    public static void record(Context context, String keyword, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        String trimmed = StringUtils.trim((CharSequence) keyword).toString();
        if (!StringUtils2.isBlank(trimmed)) {
            String label = normalizeSecondaryLabel(str);
            // A label equal to the keyword adds nothing, so it becomes null.
            if (label == null || label.equals(trimmed)) {
                label = null;
            }
            ArrayList list = ListUtils.toMutableList(load(context));
            // Entries matched by the predicate built from this keyword and label are removed
            // before the new entry goes in at index 0.
            ListMutations.removeAll(list, new MultiActionLambda(trimmed, 6, label));
            list.add(0, new SearchHistoryEntry(trimmed, label));
            // the history keeps at most 100 entries, newest first
            if (list.size() > 100) {
                list.subList(100, list.size()).clear();
            }
            save(context, list);
        }
    }

    /**
     * Returns null for null, empty or blank input, and also when nothing is left after cleanup.
     */
    public static String normalizeSecondaryLabel(String str) {
        String str2;
        if (str != null) {
            str2 = StringUtils.trim((CharSequence) str).toString();
        } else {
            str2 = null;
        }
        if (str2 == null) {
            str2 = "";
        }
        if (StringUtils2.isBlank(str2)) {
            return null;
        }
        // text inside half- or full-width parentheses is preferred
        RegexResult match = IntRangeUtils.matchFirst(new IntRangeUtils("[（(]([^）)]+)[）)]"), str2);
        // Group 1 is the text between the brackets, and either bracket style may open or close.
        // For example "导演（X）" yields "X".
        String group = match != null ? (String) ListUtils.getOrNull(match.groups(), 1) : null;
        String trim = group != null ? StringUtils.trim((CharSequence) group).toString() : null;
        if (trim == null || StringUtils2.isBlank(trim)) {
            // otherwise strip the role words and separator characters
            String obj = StringUtils.replaceChars(StringUtils.trim((CharSequence) StringUtils.removeAll(StringUtils.removeAll(Pattern.compile("\\s*(演员|导演|主演)$").matcher(Pattern.compile("^(演员|导演|主演)\\s*").matcher(str2).replaceAll("")).replaceAll(""), "主演"), "导演")).toString(), '\u00b7', '\uff0f', '/', ' ', '\u7684');
            if (StringUtils2.isBlank(obj)) {
                return null;
            }
            return obj;
        }
        return trim;
    }

    public static List load(Context context) {
        SearchHistoryEntry searchHistoryEntry;
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("search_keyword_history", 0);
        // A missing value reads as "", which gives an empty list.
        String string = sharedPreferences.getString("keyword_history_json", "");
        String str = "";
        if (string != null) {
            str = string;
        }
        EmptyList empty = EmptyList.INSTANCE;
        if (StringUtils2.isBlank(str)) {
            return empty;
        }
        Object result;
        try {
            JSONArray jSONArray = new JSONArray(str);
            ViewList entries = new ViewList();
            int length = jSONArray.length();
            for (int index = 0; index < length; index++) {
                // Two element shapes are accepted: objects with keyword and secondaryLabel, and
                // bare strings. Any other element is skipped.
                Object opt = jSONArray.opt(index);
                if (opt instanceof JSONObject) {
                    String trim = StringUtils.trim((CharSequence) ((JSONObject) opt).optString("keyword")).toString();
                    // Entries with a blank keyword are dropped, and a blank label becomes null.
                    if (trim.length() > 0) {
                        String trim2 = StringUtils.trim((CharSequence) ((JSONObject) opt).optString("secondaryLabel")).toString();
                        if (StringUtils2.isBlank(trim2)) {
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
                    String trim3 = StringUtils.trim((CharSequence) opt).toString();
                    if (trim3.length() > 0) {
                        entries.add(new SearchHistoryEntry(trim3, null));
                    }
                }
            }
            result = CertificateUtils.toSafeList(entries);
        } catch (Throwable th) {
            result = Intrinsics.createFailure(th);
        }
        // unreadable stored history is treated as empty
        return (List) (!(result instanceof Failure) ? result : empty);
    }

    /**
     * Replaces the whole stored value. A null label is written as "", which load turns back into
     * null. apply() commits the write asynchronously.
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
            // Failures surface unchecked here, unlike load, which falls back to an empty list.
            throw rethrow(th);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
