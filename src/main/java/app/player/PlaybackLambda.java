/*
 * One-argument function object whose invoke runs one of seven bodies selected by kind, covering
 * image-load setup, playback-resolve failure and success handling, and cleanup on a throwable.
 * Each constructor fixes kind and fills receiver, payload and extra. Their runtime types depend on
 * kind and are cast back inside the matching case, so objects of the wrong type for a kind fail
 * with ClassCastException when invoke runs.
 */
package app.player;

import com.dralera.client.ui.itv.HotPosterItem;
import com.dralera.client.ui.itv.PosterAdapter;
import com.dralera.client.ui.itv.PosterViewHolder;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;


import app.box.api.ApiException;
import app.history.PosterLoadCallback;
import app.model.Channel;
import app.model.VodItem;
import app.playback.PlayerEngine;
import app.playback.PlayerSource;
import app.playback.listener.ExoPlayerEngine;
import app.repo.PlaybackInfo;
import app.repo.PlaybackTarget;
import app.ui.ImageLoadCallback;
import app.ui.UiCallbackLambda;
import app.vod.PlainViewHolder;
import app.vod.VodGridAdapter;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class PlaybackLambda extends Lambda implements Function1 {
    // Selects which lambda body invoke runs.
    public final int kind;

    public final Object receiver;

    public final Object payload;

    public final Object extra;

    /**
     * Kind 4: receiver is a callback that runs first, payload is the owner whose o field is
     * drained, and extra is a fixed value invoked as a Function2.
     */
    public PlaybackLambda(C5.g_2 callback, A4.m_2 owner) {
        super(1);
        this.kind = 4;
        this.receiver = callback;
        this.payload = owner;
        this.extra = b0.p_2.n;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                P1.b_2 load = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(load, "$this$load");
                // Case 0 applies the transparent colour resource, then attaches an
                // ImageLoadCallback carrying the row holder, the string and the channel.
                load.a(android.R.color.transparent);
                P1.b_2.c(load, null, new ImageLoadCallback((CategoryViewHolder) this.receiver, (String) this.payload, (Channel) this.extra, 1), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                Throwable it = (Throwable) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                PlayerActivity activity = (PlayerActivity) this.receiver;
                String playbackPageId = (String) this.payload;
                PlaybackTarget requestedTarget = (PlaybackTarget) this.extra;
                // Failures are ignored once the activity is finishing or destroyed, or once
                // playback has stopped.
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.playbackStopped) {
                    PlaybackTarget target = activity.target;
                    if (target == null) {
                        // target is late-initialised; reaching this point before it is set throws.
                        Intrinsics.throwUninitializedPropertyAccessException("target");
                        throw null;
                    }
                    // Only a failure for the target that is still current is handled, so a late
                    // error from an earlier request does not disturb newer playback.
                    if (Intrinsics.areEqual(requestedTarget, target)) {
                        activity.reportPlaybackDiagnostic(it, "playback_resolve_failed", activity.responseCodeOf(it), "RESOLVE_FAILED");
                        ApiException apiException = it instanceof ApiException ? (ApiException) it : null;
                        if (apiException != null) {
                            // An ApiException failure also launches a PublishWatchlistChangedEvent
                            // coroutine on the activity's lifecycle scope before the failure
                            // handler runs.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PublishWatchlistChangedEvent(activity, apiException, null));
                        }
                        activity.handlePlaybackResolveFailure(it, playbackPageId);
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                P1.b_2 load2 = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(load2, "$this$load");
                boolean enabled = ((VodGridAdapter) this.receiver).enabled;
                R1.a_2 policy = R1.a_2.ENABLED;
                load2.b = policy;
                load2.c = policy;
                load2.d = policy;
                PlainViewHolder holder = (PlainViewHolder) this.payload;
                // Attaches a PosterLoadCallback and a UiCallbackLambda, both built around the same
                // holder, with the VOD item going to the latter.
                P1.b_2.c(load2, new PosterLoadCallback(2, holder), new UiCallbackLambda((VodItem) this.extra, 5, holder), 1);
                return Unit.INSTANCE;
            }
            case 3: {
                PlaybackInfo playback = (PlaybackInfo) obj;
                Intrinsics.checkNotNullParameter(playback, "playback");
                VodDetailActivity vodActivity = (VodDetailActivity) this.receiver;
                PlaybackTarget target2 = (PlaybackTarget) this.payload;
                PlayerEngine engine = (PlayerEngine) this.extra;
                // The resolved URL is applied only if the preview target and engine instance are
                // unchanged, no fullscreen navigation is in progress and the activity is at least
                // STARTED; otherwise the result is dropped.
                if (Intrinsics.areEqual(vodActivity.previewTarget, target2) && vodActivity.previewEngine == engine && !vodActivity.navigatingToFullscreen && ((LifecycleRegistry) vodActivity.getLifecycle()).getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                    vodActivity.previewUrl = playback.primaryUrl;
                    Objects.toString(target2);
                    PlayerSource source = new PlayerSource(playback.primaryUrl, null, false, null, 62);
                    // The cast assumes that the preview engine is an ExoPlayerEngine.
                    ExoPlayerEngine player = (ExoPlayerEngine) engine;
                    player.setSource(source);
                    long j = vodActivity.previewStartPositionMs;
                    // A saved start position is passed to the player only when it is positive, so
                    // a value of 0 passes nothing.
                    if (j > 0) {
                        player.exoPlayer.j(5, j);
                    }
                    vodActivity.previewPrepared = true;
                    vodActivity.startPreviewIfReady();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Throwable th = (Throwable) obj;
                ((Function1) this.receiver).invoke(th);
                A4.m_2 owner = (A4.m_2) this.payload;
                ((w5.e_2) owner.o).g(th, false);
                // Hand every element still queued to the undelivered-element callback.
                Unit result;
                Unit unit;
                // result is reset on each pass and set only when an element is handed to extra, so
                // the loop stops at the first A() value that is null or a w5.k_2.
                do {
                    Object element = ((w5.e_2) owner.o).A();
                    boolean failed = element instanceof w5.k_2;
                    result = null;
                    if (failed) {
                        element = null;
                    }
                    unit = Unit.INSTANCE;
                    if (element != null) {
                        ((Function2) this.extra).invoke(element, th);
                        result = unit;
                    }
                } while (result != null);
                return unit;
            }
            case 5: {
                P1.b_2 load3 = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(load3, "$this$load");
                // Only ad items get the extra UiCallbackLambda; other items leave the load request
                // unchanged.
                if (((HotPosterItem) this.receiver).isAd) {
                    P1.b_2.c(load3, null, new UiCallbackLambda((PosterAdapter) this.payload, 9, (PosterViewHolder) this.extra), 3);
                }
                return Unit.INSTANCE;
            }
            default: {
                Throwable cause = (Throwable) obj;
                // If this call returns a non-null value, that value is reported through the
                // coroutine context held in extra.
                G1.c_2 exception = z5.a_2.a((Function1) this.receiver, this.payload, null);
                if (exception != null) {
                    CoroutineExceptionHandlerKt.handleCoroutineException((CoroutineContext) this.extra, exception);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 1: the page id goes to payload and the target goes to extra.
     */
    public PlaybackLambda(PlayerActivity playerActivity, PlaybackTarget playbackTarget, String str) {
        super(1);
        this.kind = 1;
        this.receiver = playerActivity;
        this.extra = playbackTarget;
        this.payload = str;
    }

    /**
     * General constructor for any kind; callers must supply objects that match the casts in that
     * kind's case.
     */
    public PlaybackLambda(Object obj, Object obj2, Object obj3, int kind) {
        super(1);
        this.kind = kind;
        this.receiver = obj;
        this.payload = obj2;
        this.extra = obj3;
    }
}
