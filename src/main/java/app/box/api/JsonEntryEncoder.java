/*
 * Per-element step used when serializing JSON through BoxApiClient.serializeJson: kind 0 turns an
 * object key into a member string, any other kind turns an array index into that element's
 * serialized form. opt yields null for a missing key or an index out of range instead of throwing.
 */
package app.box.api;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class JsonEntryEncoder extends Lambda implements Function1 {
    public final int kind;
    public final BoxApiClient encoder;
    public final Object source;

    public JsonEntryEncoder(BoxApiClient boxApiClient, Object obj, int i) {
        super(1);
        this.kind = i;
        this.encoder = boxApiClient;
        this.source = obj;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                String key = (String) obj;
                // quote wraps the key in double quotes and escapes characters such as quotes and
                // backslashes, so any key stays valid JSON text.
                String quote = JSONObject.quote(key);
                Object opt = ((JSONObject) this.source).opt(key);
                return JsonStringJoiner.g(quote, ":", this.encoder.serializeJson(opt));
            default:
                Object obj2 = this.source;
                int intValue = ((Number) obj).intValue();
                Object opt2 = ((JSONArray) obj2).opt(intValue);
                return this.encoder.serializeJson(opt2);
        }
    }
}
