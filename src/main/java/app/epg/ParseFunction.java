/*
 * One-argument function with three behaviors chosen by kind, each using the stored string value.
 * Kind 0 compares a DayGroup's key with value as strings. Kind 1 parses value with the date
 * pattern passed in. Any other kind maps a JSON object to an ArtistItem, using value as a base for
 * the avatar address.
 */
package app.epg;

import app.model.ArtistItem;

import com.dralera.client.ui.live.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ParseFunction extends Lambda implements Function1 {
    public final int kind;
    public final String value;

    public ParseFunction(String str, int i) {
        super(1);
        this.kind = i;
        this.value = str;
    }

    /**
     * Builds kind 1, so value holds the text that invoke parses with whatever pattern it is given.
     */
    public ParseFunction(PlayerActivity activity, String str) {
        super(1);
        this.kind = 1;
        this.value = str;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // True when the key sorts at or before value by String.compareTo. For example, "a"
                // against "b" gives true, and equal strings also give true.
                return Boolean.valueOf(((DayGroup) obj).key.compareTo(this.value) <= 0);
            case 1:
                String timeStr = (String) obj;
                Intrinsics.checkNotNullParameter(timeStr, "pattern");
                try {
                    // The parse uses the default locale and time zone and returns epoch
                    // milliseconds. A parse error or bad pattern is caught and yields null.
                    Date date = new SimpleDateFormat(timeStr, Locale.getDefault()).parse(this.value);
                    return date != null ? date.getTime() : null;
                } catch (Throwable th) {
                    Object failure = ResultKt.createFailure(th);
                    if (failure instanceof Result.Failure) {
                        return null;
                    }
                    return failure;
                }
            default:
                JSONObject json = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(json, "it");
                // getLong, getString and getInt throw JSONException when id, name or song_count is
                // missing, and invoke does not catch it.
                long id = json.getLong("id");
                String string = json.getString("name");
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                int i = json.getInt("song_count");
                String s = json.optString("avatar_url", "");
                Intrinsics.checkNotNull(s);
                // A blank avatar_url, or the literal text null, counts as no avatar and leaves
                // avatarUrl null.
                String raw = !StringsKt.isBlank(s) ? !Intrinsics.areEqual(s, "null") ? s : null : null;
                String avatarUrl = null;
                if (raw != null) {
                    String base = this.value;
                    // Resolve the avatar against the base address when one is set
                    if (base != null && !StringsKt.isBlank(base)) {
                        String resolved = X4.E_2.b(raw, base);
                        // If resolution yields null, the avatar becomes an empty string rather
                        // than null. With no usable base, the raw value is kept as it is.
                        raw = resolved != null ? resolved : "";
                    }
                    avatarUrl = raw;
                }
                return new ArtistItem(i, id, string, avatarUrl);
        }
    }
}
