/*
 * Packs many unrelated one-argument callbacks into a single Function1 class. The constructor
 * stores an integer variant and a captured target, and invoke switches on the variant to cast both
 * the argument and the target to the types that branch expects. Callers must pair each variant
 * with a target and an argument of the matching type, or the casts throw ClassCastException.
 * Variants 0 through 17 have their own branches, and any other value falls to the default branch.
 * Branches run for their side effects and return Unit, or return a computed value such as a
 * string, a list item or a substring.
 */
package app.sync;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.media3.exoplayer.D_2;

import app.block.BlockReason;
import app.block.BlockingLauncher;
import app.errors.ErrorSink;
import app.events.Event;
import app.events.ExpiredEvent;
import app.events.KickedEvent;
import app.events.OtherEvent;
import app.events.SuspendedEvent;
import app.events.UpgradeEvent;
import app.launch.CandidateMapper;
import app.locale.LocaleHelper;
import app.model.BundleCategory;
import app.model.BundleCategoryGroup;
import app.model.PosterTarget;
import app.player.PlayerSession;
import app.poster.PosterCallback;
import app.remote.DispatchTask;
import app.remote.RemoteActions;
import app.vod.SectionAdapter;
import app.voice.BlockRunnable;

import b0.F_2;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.ItvAppsActivity;
import com.dralera.client.ui.itv.ItvCategoryItem;
import com.dralera.client.ui.ktv.KtvHost;
import com.dralera.client.ui.ktv.KtvPlayback;
import com.dralera.client.ui.ktv.KtvPlayerActivity;

import java.io.IOException;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/* Shared single-argument function; the variant selects which behaviour runs. */
public final class DispatchLambda extends Lambda implements Function1 {

    /**
     * Selects the branch in invoke; it is fixed at construction, so one instance always runs the
     * same behaviour.
     */
    public final int variant;
    /**
     * Captured receiver for the branch; its runtime type must match what that variant casts it to.
     */
    public final Object target;

    /**
     * An arity of 1 marks this as a single-argument lambda for Kotlin's Function machinery.
     */
    public DispatchLambda(int variant, Object target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    /**
     * The defaults are shared across branches: enabled stays true unless case 9 clears it, and
     * cases 1 and 3 return a null result when nothing matches.
     */
    @Override
    public final Object invoke(Object arg) {
        boolean enabled = true;
        String result = null;
        switch (variant) {
            // The throwable is not inspected; the call on the target is the only effect.
            case 0:
                {
                    Throwable cause = (Throwable) arg;
                    ((j_2) target).c();
                    return Unit.INSTANCE;
                }
            // Only two network error keys map to string resource ids, which are resolved through
            // the localized context of the Application target; any other key returns null, so
            // callers must handle a missing message.
            case 1:
                {
                    String key = (String) arg;
                    Intrinsics.checkNotNullParameter(key, "key");
                    Number number;
                    if (key.equals("NETWORK_DNS_FAILED")) {
                        number = 2131952381;
                    } else if (key.equals("NETWORK_TLS_CERTIFICATE_FAILED")) {
                        number = 2131952382;
                    } else {
                        number = null;
                    }
                    if (number != null) {
                        int intValue = number.intValue();
                        boolean active = LocaleHelper.active;
                        result = LocaleHelper.localizedContext((Application) target).getString(intValue);
                    }
                    return result;
                }
            // An IOException is sent to the session's error sink, with "Live segment timeout" used
            // when the exception has no message; if no sink is set, the error is dropped.
            case 2:
                {
                    Throwable error = (IOException) arg;
                    Intrinsics.checkNotNullParameter(error, "error");
                    ErrorSink errorSink = ((PlayerSession) target).errorSink;
                    if (errorSink != null) {
                        String message = error.getMessage();
                        errorSink.report(message == null ? "Live segment timeout" : message, error);
                    }
                    return Unit.INSTANCE;
                }
            // A missing extra, or one that is empty or only whitespace, gives null; otherwise the
            // trimmed text is returned, so " abc " becomes "abc" and "   " becomes null.
            case 3:
                {
                    String key = (String) arg;
                    Intrinsics.checkNotNullParameter(key, "key");
                    String stringExtra = ((Intent) target).getStringExtra(key);
                    if (stringExtra != null) {
                        String trimmed = StringsKt.trim((CharSequence) stringExtra).toString();
                        if (!StringsKt.isBlank(trimmed)) {
                            result = trimmed;
                        }
                    }
                    return result;
                }
            // The checks run in order and the first match wins: kicked, expired, suspended and
            // upgrade each open the blocking screen from MainActivity with the matching reason,
            // while OtherEvent and any unknown event do nothing.
            case 4:
                {
                    Event event = (Event) arg;
                    Intrinsics.checkNotNullParameter(event, "ev");
                    boolean equals = event.equals(KickedEvent.INSTANCE);
                    MainActivity activity = (MainActivity) target;
                    if (equals) {
                        BlockingLauncher.start(BlockingActivity.Companion, activity, BlockReason.KICKED);
                    } else if (event.equals(ExpiredEvent.INSTANCE)) {
                        BlockingLauncher.start(BlockingActivity.Companion, activity, BlockReason.EXPIRED);
                    } else if (event.equals(SuspendedEvent.INSTANCE)) {
                        BlockingLauncher.start(BlockingActivity.Companion, activity, BlockReason.SUSPENDED);
                    } else if (event.equals(UpgradeEvent.INSTANCE)) {
                        BlockingLauncher.start(BlockingActivity.Companion, activity, BlockReason.UPGRADE);
                    } else {
                        event.equals(OtherEvent.INSTANCE);
                    }
                    return Unit.INSTANCE;
                }
            // When the block is posted, it runs later, so the caller cannot rely on its effects
            // having happened by the time invoke returns.
            case 5:
                {
                    Function0 block = (Function0) arg;
                    Intrinsics.checkNotNullParameter(block, "block");
                    // On a thread without a Looper this is null, which never equals the handler's
                    // looper, so the block is posted.
                    Looper looper = Looper.myLooper();
                    P1.e_2 owner = (P1.e_2) target;
                    // Run directly when already on the handler's thread, otherwise post it there.
                    if (Intrinsics.areEqual(looper, owner.g.getLooper())) {
                        block.invoke();
                    } else {
                        owner.g.post(new BlockRunnable(block, 2));
                    }
                    return Unit.INSTANCE;
                }
            // Called once per regex match, with group 1 as the placeholder name; a value missing
            // from the map becomes an empty string.
            case 6:
                {
                    MatchResult match = (MatchResult) arg;
                    Intrinsics.checkNotNullParameter(match, "match");
                    // The language value is inserted unescaped; a missing "lang" entry gives an
                    // empty string, just like any other missing key.
                    boolean isLang = Intrinsics.areEqual(match.getGroupValues().get(1), "lang");
                    String value = "";
                    Map values = (Map) target;
                    if (isLang) {
                        String found = (String) values.get("lang");
                        if (found != null) {
                            value = found;
                        }
                    } else {
                        // '&' is replaced first so that the '&' added by "&lt;", "&gt;" and
                        // "&quot;" is not escaped again. For example, a<b gives a&lt;b.
                        String found = (String) values.get((String) match.getGroupValues().get(1));
                        if (found != null) {
                            value = found;
                        }
                        // HTML-escape every placeholder except the language code.
                        value = StringsKt.replace(
                                StringsKt.replace(
                                        StringsKt.replace(
                                                StringsKt.replace(value, "&", "&amp;", false),
                                                "<", "&lt;", false),
                                        ">", "&gt;", false),
                                "\"", "&quot;", false);
                    }
                    return value;
                }
            // The action is handed to a DispatchTask on RemoteActions.handler together with the
            // Context target, so invoke returns before the action runs.
            case 7:
                {
                    String action = (String) arg;
                    Intrinsics.checkNotNullParameter(action, "action");
                    RemoteActions.handler.post(new DispatchTask((Context) target, 0, action));
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Drawable drawable = (Drawable) arg;
                    Intrinsics.checkNotNullParameter(drawable, "drawable");
                    ((TextView) target).setBackground(drawable);
                    return Unit.INSTANCE;
                }
            // A count below 2 reports false to the adapter's listener and 2 or more reports true,
            // so 1 gives false and 2 gives true; with no listener set, nothing happens.
            case 9:
                {
                    if (((Number) arg).intValue() < 2) {
                        enabled = false;
                    }
                    Function1 listener = ((SectionAdapter) target).listener;
                    if (listener != null) {
                        listener.invoke(enabled);
                    }
                    return Unit.INSTANCE;
                }
            // Renders one element for a collection's text form; an element that is the collection
            // itself prints as "(this Collection)" instead of recursing forever.
            case 10:
                return arg == (AbstractCollection) target ? "(this Collection)" : String.valueOf(arg);
            // A non-null cause is passed to the target's s.e wrapped in b0.i_2, and the removal
            // below runs either way.
            case 11:
                {
                    Throwable cause = (Throwable) arg;
                    if (cause != null) {
                        ((F_2) target).s.e(new b0.i_2(cause));
                    }
                    Object lock = F_2.w;
                    F_2 store = (F_2) target;
                    // The entry keyed by the absolute path of the target's b() is removed from
                    // F_2.v only while F_2.w is held, so all code that locks on it sees a
                    // consistent map.
                    synchronized (lock) {
                        F_2.v.remove(store.b().getAbsolutePath());
                    }
                    return Unit.INSTANCE;
                }
            // Hands the chosen app's ResolveInfo to the activity, which launches it.
            case 12:
                {
                    ResolveInfo info = (ResolveInfo) arg;
                    Intrinsics.checkNotNullParameter(info, "app");
                    ((ItvAppsActivity) target).launchApp(info);
                    return Unit.INSTANCE;
                }
            // Uses the category's own title when it has one, otherwise the group's title; a
            // category with a null title in group "Sports" is therefore shown as "Sports", and the
            // item always carries the group key.
            case 13:
                {
                    BundleCategory category = (BundleCategory) arg;
                    Intrinsics.checkNotNullParameter(category, "it");
                    BundleCategoryGroup group = (BundleCategoryGroup) target;
                    String title = category.title;
                    return new ItvCategoryItem(group.key, category, title == null ? group.title : title);
                }
            // Configures the builder passed as the receiver of a load call: it applies a resource
            // id and then attaches a PosterCallback bound to the poster target.
            case 14:
                {
                    P1.b_2 builder = (P1.b_2) arg;
                    Intrinsics.checkNotNullParameter(builder, "$this$load");
                    builder.a(2131231098);
                    P1.b_2.c(builder, null, new PosterCallback(7, (PosterTarget) target), 3);
                    return Unit.INSTANCE;
                }
            // Delegates the text straight to the host's lookup and returns its result unchanged.
            case 15:
                {
                    String text = (String) arg;
                    Intrinsics.checkNotNullParameter(text, "it");
                    return ((KtvHost) target).lookup(text);
                }
            // The event mapping matches case 4, but here a non-null reason calls V(false) on the
            // playback's player, opens the blocking screen and then finishes this activity; any
            // other event is ignored.
            case 16:
                {
                    Event event = (Event) arg;
                    Intrinsics.checkNotNullParameter(event, "event");
                    BlockReason reason;
                    if (event.equals(KickedEvent.INSTANCE)) {
                        reason = BlockReason.KICKED;
                    } else if (event.equals(ExpiredEvent.INSTANCE)) {
                        reason = BlockReason.EXPIRED;
                    } else if (event.equals(SuspendedEvent.INSTANCE)) {
                        reason = BlockReason.SUSPENDED;
                    } else if (event.equals(UpgradeEvent.INSTANCE)) {
                        reason = BlockReason.UPGRADE;
                    } else {
                        reason = null;
                    }
                    if (reason != null) {
                        KtvPlayerActivity activity = (KtvPlayerActivity) target;
                        KtvPlayback playback = activity.playback;
                        // If playback was never set, this throws
                        // UninitializedPropertyAccessException instead of starting the blocking
                        // screen.
                        if (playback == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("playback");
                            throw null;
                        }
                        D_2 player = playback.player;
                        player.V(false);
                        BlockingLauncher.start(BlockingActivity.Companion, activity, reason);
                        activity.finish();
                    }
                    return Unit.INSTANCE;
                }
            // The range is inclusive at both ends, so "hello" with 1..3 gives "ell"; a range
            // outside the target's length throws.
            case 17:
                {
                    IntRange range = (IntRange) arg;
                    Intrinsics.checkNotNullParameter(range, "it");
                    return StringsKt.substring((CharSequence) target, range);
                }
            // Pairs the target string array, viewed as a sequence, with a CandidateMapper over the
            // candidate JSON and wraps both in r5.c_2.
            default:
                {
                    JSONObject candidate = (JSONObject) arg;
                    Intrinsics.checkNotNullParameter(candidate, "candidate");
                    Sequence keys = ArraysKt.asSequence((String[]) target);
                    CandidateMapper mapper = new CandidateMapper(candidate, 4);
                    return new r5.c_2(keys, mapper, 3);
                }
        }
    }
}
