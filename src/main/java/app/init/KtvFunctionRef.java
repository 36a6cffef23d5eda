/*
 * Function references of one argument whose behaviour is picked by a variant number. c casts the
 * argument and this.receiver to the types that variant needs, then calls the matching member. The
 * general constructor describes each variant to its super class through ownerOf, nameOf and
 * signatureOf. Three other constructors fix the receiver and description for song parsing, for
 * adding a Throwable to a set, and for invoking an e0_2. Variants 10 to 15 share one target, as do
 * 17, 18 and any unlisted number.
 */
package app.init;

import app.model.EpgProgram;
import app.model.KtvSong;
import app.model.SongParser;
import app.repo.ContentRepository;
import app.repo.PendingPlaybackFunction;
import app.ui.BackgroundTask;
import app.ui.SyncRepository;
import app.ui2.AppUtils;

import W4.Unit;

import a5.Continuation;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;

import android.view.View;

import k5.Intrinsics;

import s5.p_2;

import u5.B_2;
import u5.D_2;
import u5.M_2;
import u5.e0_2;
import u5.k0_2;

import auth.AuthConfig;
import auth.AuthContext;
import auth.AuthSession;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public final class KtvFunctionRef extends k5.f_2 implements j5.l_2 {
    /**
     * Selects the branch in c. It must match the description given to the super constructor, since
     * the two are looked up separately.
     */
    public final int variant;

    public KtvFunctionRef(int i) {
        // Song-parsing reference: c sends variants 17, 18 and any unlisted number to
        // SongParser.from with the JSON object.
        super(1, KtvSong.Companion, SongParser.class, "from", "from(Lorg/json/JSONObject;)Lcom/dralera/client/data/KtvSong;", 0);
        this.variant = i;
    }

    @Override
    public final Object c(Object obj) {
        KtvHomeActivity ktvHomeActivity;
        int i = this.variant;
        Unit uftIntrinsics = Unit.INSTANCE;
        switch (i) {
            case 0:
                String str = (String) obj;
                AuthContext ctx = (AuthContext) this.receiver;
                ctx.getClass();
                // Acts only on a non-null version string for which p_2.l0 returns false and which
                // differs from the current session token. An unchanged token or a missing scope
                // does nothing.
                if (str != null && !p_2.l0(str)) {
                    j5.l_2 keyFormatter = AuthConfig.INSTANCE;
                    if (!str.equals(((AuthSession) AuthConfig.sessionRef.get()).token)) {
                        B_2 ltvActivityCoroutineScope = ctx.scope;
                        if (ltvActivityCoroutineScope != null) {
                            // Passes 10000L, a BackgroundTask for this context and 2 to
                            // startPeriodicTask. The reference returns Unit whether or not the
                            // task starts.
                            AppUtils.startPeriodicTask(ltvActivityCoroutineScope, 10000L, new BackgroundTask(ctx, null, 9), 2);
                        }
                    }
                }
                return uftIntrinsics;
            case 1: {
                Continuation continuation = (Continuation) obj;

                SyncRepository syncRepository = (SyncRepository) this.receiver;
                // Variants 1 to 4 pass the continuation straight through and return whatever the
                // refresh returns. That may be Kotlin's suspension marker rather than a finished
                // result.
                return syncRepository.refreshChannelFavorites(continuation);
            }
            case 2: {
                Continuation continuation = (Continuation) obj;

                SyncRepository syncRepository = (SyncRepository) this.receiver;
                return syncRepository.refreshVodFavorites(continuation);
            }
            case 3: {
                Continuation continuation = (Continuation) obj;

                SyncRepository syncRepository = (SyncRepository) this.receiver;
                return syncRepository.refreshPlaybackResume(continuation);
            }
            case 4: {
                Continuation continuation = (Continuation) obj;

                SyncRepository syncRepository = (SyncRepository) this.receiver;
                return syncRepository.refreshPrefs(continuation);
            }
            case 5:
                EpgProgram epgProgram = (EpgProgram) obj;
                Intrinsics.e(epgProgram, "p0");
                EpgActivity eptActivity = (EpgActivity) this.receiver;
                eptActivity.playProgram(epgProgram);
                return uftIntrinsics;
            case 6:
                Throwable returnValue = (Throwable) obj;
                Intrinsics.e(returnValue, "p0");
                Set value = (Set) this.receiver;
                // Returns a Boolean: true for a new Throwable, false if an equal one is already in
                // the set.
                return value.add(returnValue);
            case 7:
                Continuation pendingPlaybackFunction = (Continuation) obj;

                ContentRepository repo = (ContentRepository) this.receiver;
                repo.getClass();
                // Hands the continuation, M_2.b and a new PendingPlaybackFunction for this
                // repository to D_2.C and returns its result unchanged.
                return D_2.C(pendingPlaybackFunction, M_2.b, new PendingPlaybackFunction(repo, null));
            case 8:
                KtvSong song = (KtvSong) obj;
                Intrinsics.e(song, "p0");
                KtvActivity ktvActivity = (KtvActivity) this.receiver;
                ktvActivity.pick(song);
                return uftIntrinsics;
            case 9:
                KtvSong song2 = (KtvSong) obj;
                Intrinsics.e(song2, "p0");
                KtvActivity ktvActivity2 = (KtvActivity) this.receiver;
                ktvActivity2.toggleFavorite(song2);
                return uftIntrinsics;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // All six variants route to the same focusQueueBar call with the view and return
                // its Boolean.
                ktvHomeActivity = (KtvHomeActivity) this.receiver;
                View event = (View) obj;
                Intrinsics.e(event, "p0");
                return ktvHomeActivity.focusQueueBar(event);
            case 16:
                Throwable v = (Throwable) obj;
                ((e0_2) this.receiver).invoke(v);
                return uftIntrinsics;
            case 17:
                JSONObject jSONObject = (JSONObject) obj;
                Intrinsics.e(jSONObject, "p0");
                return SongParser.from(jSONObject);
            case 18:
                JSONObject jSONObject2 = (JSONObject) obj;
                Intrinsics.e(jSONObject2, "p0");
                return SongParser.from(jSONObject2);
            default:
                JSONObject jSONObject3 = (JSONObject) obj;
                Intrinsics.e(jSONObject3, "p0");
                return SongParser.from(jSONObject3);
        }
    }

    public KtvFunctionRef(int i, Object obj) {
        // The helpers are static, so they can run in the super call's arguments before this object
        // exists. Their switches must cover the same variants as c.
        super(1, obj, ownerOf(i), nameOf(i), signatureOf(i), 0);
        this.variant = i;
    }

    public KtvFunctionRef(k0_2 k0) {
        super(1, k0, e0_2.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0);
        // Variant 16 is set after super because this constructor passes a fixed description
        // instead of looking one up.
        this.variant = 16;
    }

    public KtvFunctionRef(LinkedHashSet p0) {
        super(1, p0, Set.class, "add", "add(Ljava/lang/Object;)Z", 0);
        // Set.add is named with its erased signature, add(Object) returning boolean, since Set is
        // generic.
        this.variant = 6;
    }

    // Owner class of the member referenced by the given variant.
    private static Class ownerOf(int i) {
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
                return SyncRepository.class;
            case 5:
                return EpgActivity.class;
            case 7:
                return ContentRepository.class;
            case 8:
            case 9:
                return KtvActivity.class;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return KtvHomeActivity.class;
            default:
                // Variant 0 and any unlisted variant fall back to AuthContext, the owner of
                // onHeartbeatVersion.
                return AuthContext.class;
        }
    }

    // Name of the member referenced by the given variant.
    private static String nameOf(int i) {
        switch (i) {
            case 1:
                return "refreshChannelFavorites";
            case 2:
                return "refreshVodFavorites";
            case 3:
                return "refreshPlaybackResume";
            case 4:
                return "refreshPrefs";
            case 5:
                return "playProgram";
            case 7:
                return "pendingPlaybackProgress";
            case 8:
                return "pick";
            case 9:
                return "toggleFavorite";
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return "focusQueueBar";
            default:
                // The default name pairs with the default owner and signature for variant 0.
                return "onHeartbeatVersion";
        }
    }

    // JVM signature of the member referenced by the given variant.
    private static String signatureOf(int i) {
        switch (i) {
            case 1:
                return "refreshChannelFavorites(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 2:
                return "refreshVodFavorites(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 3:
                return "refreshPlaybackResume(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 4:
                return "refreshPrefs(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 5:
                // V marks a void return, so c returns Unit itself after calling playProgram.
                return "playProgram(Lcom/dralera/client/data/EpgProgram;)V";
            case 7:
                return "pendingPlaybackProgress(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 8:
                return "pick(Lcom/dralera/client/data/KtvSong;)V";
            case 9:
                return "toggleFavorite(Lcom/dralera/client/data/KtvSong;)V";
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // Z in the descriptor is the JVM code for a boolean return, matching the
                // focusQueueBar result that c passes back.
                return "focusQueueBar(Landroid/view/View;)Z";
            default:
                return "onHeartbeatVersion(Ljava/lang/String;)V";
        }
    }
}
