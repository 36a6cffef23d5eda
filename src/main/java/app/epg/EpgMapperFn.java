/*
 * Maps one value, chosen by mode, around a single captured string. Mode 0 is a predicate for days
 * whose key sorts at or before the string. Mode 1 parses the string with a pattern supplied by the
 * caller into epoch milliseconds. Other modes build an Artist from a JSON object and resolve its
 * avatar against an optional base.
 */
package app.epg;

import app.model.Artist;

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

public final class EpgMapperFn extends Lambda implements Function1 {

    public final int mode;
    public final String argument;

    /**
     * Always uses mode 1, so the argument is the text to parse and the value passed to invoke is
     * the pattern.
     */
    public EpgMapperFn(PlayerActivity activity, String argument) {
        super(1);
        this.mode = 1;
        this.argument = argument;
    }

    public EpgMapperFn(String argument, int mode) {
        super(1);
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                EpgDay day = (EpgDay) obj;
                Intrinsics.checkNotNullParameter(day, "it");
                String todayKey = this.argument;
                Intrinsics.checkNotNullExpressionValue(todayKey, "$todayKey");
                // This is a plain string comparison, so it follows time order only when keys share
                // a fixed-width format; for example "10" <= "9" is false.
                return Boolean.valueOf(day.dayKey.compareTo(todayKey) <= 0);
            case 1:
                String pattern = (String) obj;
                Intrinsics.checkNotNullParameter(pattern, "pattern");
                String val = this.argument;
                try {
                    Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(val);
                    obj = date != null ? Long.valueOf(date.getTime()) : null;
                } catch (Throwable error) {
                    obj = ResultKt.createFailure(error);
                }
                return (Long) (obj instanceof Result.Failure ? null : obj);
            default:
                JSONObject it = (JSONObject) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                long id = it.getLong("id");
                String name = it.getString("name");
                Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
                int songCount = it.getInt("song_count");
                String avatar = it.optString("avatar_url", "");
                Intrinsics.checkNotNull(avatar);
                // A blank avatar or the literal text "null" counts as no avatar, which gives a
                // null avatarUrl.
                if (StringsKt.isBlank(avatar) || avatar.equals("null")) {
                    avatar = null;
                }
                String avatarUrl = null;
                if (avatar != null) {
                    String base = this.argument;
                    // With a non-blank base the avatar goes through Y4.c_2.c and a null result
                    // becomes an empty string; without a base the raw value is kept.
                    if (base != null && !StringsKt.isBlank(base)) {
                        avatarUrl = Y4.c_2.c(avatar, base);
                        if (avatarUrl == null) {
                            avatarUrl = "";
                        }
                    } else {
                        avatarUrl = avatar;
                    }
                }
                return new Artist(songCount, id, name, avatarUrl);
        }
    }
}
