package app.nav;

import org.json.JSONObject;

/** Looks up a trimmed string value by key; {@code variant} selects how blank or missing values are treated. */
public final class JsonStringLookup extends k5.i_2 implements j5.l_2 {
    public final int variant;
    public final JSONObject json;

    public JsonStringLookup(JSONObject json, int variant) {
        super(1);
        this.variant = variant;
        this.json = json;
    }

    @Override
    public final Object c(Object o) {
        // Variants 0, 1 and 3 behave alike and turn a blank trimmed value into null. Variant 2
        // returns null only for a missing or JSON-null key and can return an empty string. The
        // default variant always returns a string.
        switch (this.variant) {
        case 0: {
            String key = (String) o;
            k5.h.e(key, "key");
            String value = this.json.optString(key);
            k5.h.d(value, "optString(...)");
            String trim = s5.h.X0(value).toString();
            return s5.p_2.l0(trim) ? null : trim;
        }
        case 1: {
            String key = (String) o;
            k5.h.e(key, "it");
            String value = this.json.optString(key);
            k5.h.d(value, "optString(...)");
            String trim = s5.h.X0(value).toString();
            return s5.p_2.l0(trim) ? null : trim;
        }
        case 2: {
            String key = (String) o;
            k5.h.e(key, "key");
            JSONObject json = this.json;
            String result;
            // The isNull check is needed because optString on a JSON null yields the text "null"
            // rather than null.
            if (json.has(key) && !json.isNull(key)) {
                String value = json.optString(key);
                k5.h.d(value, "optString(...)");
                result = s5.h.X0(value).toString();
            } else {
                result = null;
            }
            return result;
        }
        case 3: {
            String key = (String) o;
            k5.h.e(key, "it");
            String value = this.json.optString(key);
            k5.h.d(value, "optString(...)");
            String trim = s5.h.X0(value).toString();
            return s5.p_2.l0(trim) ? null : trim;
        }
        default: {
            String key = (String) o;
            k5.h.e(key, "key");
            // optString returns "" for a missing key, so this variant never returns null.
            String value = this.json.optString(key);
            k5.h.d(value, "optString(...)");
            return s5.h.X0(value).toString();
        }
        }
    }
}
