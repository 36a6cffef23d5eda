/*
 * Reads one string from the JSONObject given at construction and trims it; the variants differ
 * only in what comes back for absent or blank values. Variants 0, 1 and 3 behave identically and
 * turn missing or blank values into null. Variant 2 returns null only for a missing key or a JSON
 * null. Any other variant never returns null.
 */
package app.nav;

import org.json.JSONObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/** Looks up a trimmed string value by key; {@code variant} selects how blank or missing values are treated. */
public final class JsonStringLookup extends Lambda implements Function1 {
    /**
     * Fixed at construction and never checked, so an unknown value takes the default branch.
     */
    public final int variant;
    public final JSONObject json;

    public JsonStringLookup(JSONObject json, int variant) {
        super(1);
        this.variant = variant;
        this.json = json;
    }

    @Override
    public final Object invoke(Object o) {
        switch (this.variant) {
        case 0: {
            String key = (String) o;
            Intrinsics.checkNotNullParameter(key, "key");
            // optString yields an empty string for a missing key, which trims to blank and becomes
            // null; for example "  Pop " gives "Pop" and "   " gives null.
            String value = this.json.optString(key);
            Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
            String trim = StringsKt.trim(value).toString();
            return StringsKt.isBlank(trim) ? null : trim;
        }
        case 1: {
            String key = (String) o;
            Intrinsics.checkNotNullParameter(key, "it");
            String value = this.json.optString(key);
            Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
            String trim = StringsKt.trim(value).toString();
            return StringsKt.isBlank(trim) ? null : trim;
        }
        case 2: {
            String key = (String) o;
            Intrinsics.checkNotNullParameter(key, "key");
            JSONObject json = this.json;
            String result;
            // The has/isNull check keeps a JSON null away from optString; a present but blank
            // value comes back as an empty string rather than null.
            if (json.has(key) && !json.isNull(key)) {
                String value = json.optString(key);
                Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
                result = StringsKt.trim(value).toString();
            } else {
                result = null;
            }
            return result;
        }
        case 3: {
            String key = (String) o;
            Intrinsics.checkNotNullParameter(key, "it");
            String value = this.json.optString(key);
            Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
            String trim = StringsKt.trim(value).toString();
            return StringsKt.isBlank(trim) ? null : trim;
        }
        default: {
            String key = (String) o;
            Intrinsics.checkNotNullParameter(key, "key");
            String value = this.json.optString(key);
            Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
            // A missing key gives an empty string here, never null.
            return StringsKt.trim(value).toString();
        }
        }
    }
}
