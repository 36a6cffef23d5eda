package app.epg;

import app.model.ArtistItem;

import com.dralera.client.ui.live.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One-argument function with three kinds. Kind 0 compares day keys, kind 1 parses value with a
 * pattern, and the default builds an ArtistItem from JSON.
 */
public final class ParseFunction extends k5.i_2 implements j5.l_2 {
    public final int kind;
    public final String value;

    public ParseFunction(String str, int i) {
        super(1);
        this.kind = i;
        this.value = str;
    }

    /**
     * The activity argument is not stored. Only the text to parse is kept, with kind fixed to 1.
     */
    public ParseFunction(PlayerActivity activity, String str) {
        super(1);
        this.kind = 1;
        this.value = str;
    }

    @Override // j5.l_2
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                // True for days whose key is on or before value, because yyyy-MM-dd keys compare
                // lexically in date order.
                return Boolean.valueOf(((DayGroup) obj).key.compareTo(this.value) <= 0);
            case 1:
                String timeStr = (String) obj;
                k5.h.e(timeStr, "pattern");
                try {
                    // Parses in the formatter's default time zone, unlike the EPG grouping, which
                    // uses EpgTimeZoneKt.zone.
                    Date date = new SimpleDateFormat(timeStr, Locale.getDefault()).parse(this.value);
                    return date != null ? date.getTime() : null;
                } catch (Throwable th) {
                    Object failure = k5.h.m(th);
                    if (failure instanceof W4.g_2) {
                        return null;
                    }
                    return failure;
                }
            default:
                JSONObject json = (JSONObject) obj;
                k5.h.e(json, "it");
                // id, name and song_count are required; the org.json getters throw when any is
                // missing. avatar_url is optional.
                long id = json.getLong("id");
                String string = json.getString("name");
                k5.h.d(string, "getString(...)");
                int i = json.getInt("song_count");
                String s = json.optString("avatar_url", "");
                k5.h.b(s);
                // The literal text "null" counts as no avatar.
                String raw = !s5.p_2.l0(s) ? !k5.h.a(s, "null") ? s : null : null;
                String avatarUrl = null;
                if (raw != null) {
                    String base = this.value;
                    // Resolve the avatar against the base address when one is set
                    if (base != null && !s5.p_2.l0(base)) {
                        String resolved = X4.E_2.b(raw, base);
                        raw = resolved != null ? resolved : "";
                    }
                    avatarUrl = raw;
                }
                return new ArtistItem(i, id, string, avatarUrl);
        }
    }
}
