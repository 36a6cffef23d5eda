/*
 * Provides nineteen shared one-argument callbacks, ACTION_0 to ACTION_18, each with a fixed mode.
 * Each callback null-checks its argument. Depending on the mode, it then reads a single value from
 * the argument, sets a transparent placeholder on an icon resource, or does nothing more. The cast
 * inside each case is the only type check, so passing the wrong kind of object for a mode fails
 * with a ClassCastException. No state is kept beyond the fixed mode.
 */
package app.player;

import app.common.Callback;
import app.epg.EpgDay;
import app.image.IconResource;
import app.model.Channel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.types.Pair2;
import kotlin.Unit;
import app.util.ListUtils;

/**
 * 按 mode 分派的单参 Lambda
 */
public final class ActionMapper extends Lambda implements Callback {
    /**
     * Each constant fixes one mode; ACTION_18 is the only preset whose mode has no case of its own
     * and so reaches the default branch.
     */
    public static final ActionMapper ACTION_0 = new ActionMapper(0);
    public static final ActionMapper ACTION_1 = new ActionMapper(1);
    public static final ActionMapper ACTION_2 = new ActionMapper(2);
    public static final ActionMapper ACTION_3 = new ActionMapper(3);
    public static final ActionMapper ACTION_4 = new ActionMapper(4);
    public static final ActionMapper ACTION_5 = new ActionMapper(5);
    public static final ActionMapper ACTION_6 = new ActionMapper(6);
    public static final ActionMapper ACTION_7 = new ActionMapper(7);
    public static final ActionMapper ACTION_8 = new ActionMapper(8);
    public static final ActionMapper ACTION_9 = new ActionMapper(9);
    public static final ActionMapper ACTION_10 = new ActionMapper(10);
    public static final ActionMapper ACTION_11 = new ActionMapper(11);
    public static final ActionMapper ACTION_12 = new ActionMapper(12);
    public static final ActionMapper ACTION_13 = new ActionMapper(13);
    public static final ActionMapper ACTION_14 = new ActionMapper(14);
    public static final ActionMapper ACTION_15 = new ActionMapper(15);
    public static final ActionMapper ACTION_16 = new ActionMapper(16);
    public static final ActionMapper ACTION_17 = new ActionMapper(17);
    public static final ActionMapper ACTION_18 = new ActionMapper(18);
    /**
     * Selects the branch in invoke; any value outside 0 to 17 takes the default branch.
     */
    public final int mode;

    public ActionMapper(int mode) {
        // Arity 1 tells the Kotlin function base class that invoke takes exactly one argument.
        super(1);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // Modes 0, 3, 8 and 12 behave identically, as do 1 and 9, 2 and 11, 10 and 13, and 4 to 7
        // with 17, so changing one case does not change its twins.
        switch (mode) {
            case 0:
                // checkNotNullParameter throws a NullPointerException naming the parameter when
                // obj is null; a non-null obj of another type fails earlier, at the cast.
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                // Returns the option's items passed through ListUtils.copyOf rather than the field
                // itself.
                return ListUtils.copyOf(((CategoryOption) obj).items);
            case 1:
                Intrinsics.checkNotNullParameter((Channel) obj, "it");
                // Channel modes return only the channel's id field.
                return ((Channel) obj).id;
            case 2:
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                return ((CategoryOption) obj).label;
            case 3:
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                return ListUtils.copyOf(((CategoryOption) obj).items);
            // Icon modes set the transparent colour resource as the placeholder of the load being
            // configured; the Unit result carries no value.
            case 4:
                Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                ((IconResource) obj).placeholder(android.R.color.transparent);
                return Unit.INSTANCE;
            case 5: Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                ((IconResource) obj).placeholder(android.R.color.transparent);
                return Unit.INSTANCE;
            case 6: Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                ((IconResource) obj).placeholder(android.R.color.transparent);
                return Unit.INSTANCE;
            case 7:
                Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                ((IconResource) obj).placeholder(android.R.color.transparent);
                return Unit.INSTANCE;
            case 8:
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                return ListUtils.copyOf(((CategoryOption) obj).items);
            case 9:
                Intrinsics.checkNotNullParameter((Channel) obj, "it");
                return ((Channel) obj).id;
            case 10:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // getCause returns null when the throwable has no cause, so this mode can yield
                // null.
                return ((Throwable) obj).getCause();
            case 11:
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                return ((CategoryOption) obj).label;
            case 12:
                Intrinsics.checkNotNullParameter((CategoryOption) obj, "it");
                return ListUtils.copyOf(((CategoryOption) obj).items);
            case 13:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                return ((Throwable) obj).getCause();
            case 14:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // getMessage can likewise be null, for example for an exception built without a
                // message.
                return ((Throwable) obj).getMessage();
            case 15:
                Intrinsics.checkNotNullParameter((EpgDay) obj, "it");
                // Mode 15 maps an EPG day to its dayKey.
                return ((EpgDay) obj).dayKey;
            case 16:
                Intrinsics.checkNotNullParameter((Pair2) obj, "it");
                // The second element is cast to CharSequence, so a pair whose second value has
                // another type fails here with a ClassCastException.
                return (CharSequence) ((Pair2) obj).second;
            case 17:
                Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                ((IconResource) obj).placeholder(android.R.color.transparent);
                return Unit.INSTANCE;
            default:
                // Unlike modes 4 to 7 and 17, the default branch only checks for null and sets no
                // placeholder.
                Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                return Unit.INSTANCE;
        }
    }
}
