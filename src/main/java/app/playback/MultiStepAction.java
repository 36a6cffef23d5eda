/*
 * One Function1 class carrying seven separate callbacks, picked by stage. Stages 0, 2 and 5 set up
 * image loads for a channel logo, a watchlist card and an archive row. Stage 1 handles a playback
 * resolve failure, and stage 3 starts the VOD preview once a URL is resolved. Stage 4 and any
 * stage above 5 are failure paths that pass a throwable on. Each constructor fixes what owner,
 * input and extra hold, each branch casts them back, and every call returns Unit.
 */
package app.playback;

import app.engine.PlaybackEngine;
import app.engine.PlaybackRequest;
import app.engine.exo.ExoEngine;
import app.model.Channel;
import app.model.ContentItem;
import app.remote.error.ApiException;
import app.remote.fetch.PlaybackTarget;
import app.remote.fetch.ResolvedItem;
import app.ui.image.ImageLoadCallback;
import app.ui.image.LogoLoadCallback;
import app.ui.listener.ImageStartCallback;
import app.vod.VodCardViewHolder;
import app.vod.WatchlistFragment;
import com.dralera.client.ui.itv.ArchiveListAdapter;
import com.dralera.client.ui.itv.ArchiveProgram;
import com.dralera.client.ui.itv.ArchiveRowHolder;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.util.Objects;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class MultiStepAction extends Lambda implements Function1 {
    public final int stage;
    public final Object owner;
    public final Object input;
    public final Object extra;

    /**
     * Stage 4 constructor; extra is fixed to b0.p_2.n rather than taken from the caller.
     */
    public MultiStepAction(final C5.h onCancel, final C4.u_2 producer) {
        super(1);

        this.stage = 4;
        final b0.p_2 handler = b0.p_2.n;
        this.owner = onCancel;
        this.input = producer;
        this.extra = handler;
    }

    @Override
    public final Object invoke(final Object value) {
        switch (stage) {
            case 0 -> {
                final P1.b_2 request = (P1.b_2) value;
                Intrinsics.checkNotNullParameter(request, "$this$load");
                request.a(android.R.color.transparent);
                P1.b_2.c(request, null, new LogoLoadCallback((ChannelViewHolder) owner, (String) input, (Channel) extra, 1), 3);
            }

            case 1 -> {
                final Throwable e = (Throwable) value;

                Intrinsics.checkNotNullParameter(e, "it");
                final PlayerActivity playerActivity = (PlayerActivity) owner;

                // A finishing, destroyed or stopped player ignores the error entirely, so nothing
                // is reported or handled after the screen has gone.
                if (!playerActivity.isFinishing() && !playerActivity.isDestroyed() && !playerActivity.playbackStopped) {
                    final PlaybackTarget current = playerActivity.target;

                    // target is a lateinit property. Reading it unset throws
                    // UninitializedPropertyAccessException, so the throw null after it is never
                    // reached.
                    if (current == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("target");
                        throw null;
                    }

                    // ignore failures that belong to an older target
                    if (Intrinsics.areEqual((PlaybackTarget) extra, current)) {
                        playerActivity.reportPlaybackDiagnostic(e, "playback_resolve_failed", playerActivity.responseCodeOf(e), "RESOLVE_FAILED");
                        // Only an ApiException gets the extra report task, launched in the
                        // activity's lifecycle scope. Every matching failure then goes to
                        // handlePlaybackResolveFailure with the string held in input.
                        final ApiException apiError = e instanceof ApiException ? (ApiException) e : null;

                        if (apiError != null) {
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(playerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApiErrorReportTask(playerActivity, apiError, null));
                        }

                        playerActivity.handlePlaybackResolveFailure(e, (String) input);
                    }
                }
            }

            case 2 -> {
                final P1.b_2 imageRequest = (P1.b_2) value;

                Intrinsics.checkNotNullParameter(imageRequest, "$this$load");

                final WatchlistFragment watchlistFragment = (WatchlistFragment) owner;
                final boolean cacheEnabled = watchlistFragment.cacheEnabled;
                // One policy, taken from the fragment's cacheEnabled flag, is written to request
                // fields b, c and d, so all three are either enabled or disabled together.
                final R1.a_2 cachePolicy = cacheEnabled ? R1.a_2.ENABLED : R1.a_2.DISABLED;

                imageRequest.b = cachePolicy;
                imageRequest.c = cachePolicy;
                imageRequest.d = cachePolicy;
                final VodCardViewHolder holder = (VodCardViewHolder) input;
                P1.b_2.c(imageRequest, new ImageStartCallback(2, holder), new ImageLoadCallback((ContentItem) extra, 5, holder), 1);
            }

            case 3 -> {
                final ResolvedItem candidateMatcher = (ResolvedItem) value;

                Intrinsics.checkNotNullParameter(candidateMatcher, "playback");
                final VodDetailActivity vodDetailActivity = (VodDetailActivity) owner;
                final PlaybackTarget previewTarget = vodDetailActivity.previewTarget;
                final PlaybackTarget requested = (PlaybackTarget) input;

                // The resolved result must belong to the target the preview is still waiting for;
                // once a newer target is set, this result is dropped.
                if (Intrinsics.areEqual(previewTarget, requested)) {
                    final PlaybackEngine previewEngine = vodDetailActivity.previewEngine;
                    final PlaybackEngine engine = (PlaybackEngine) extra;

                    // only continue while the same engine is still in use and the screen is at least started
                    if (previewEngine == engine && !vodDetailActivity.navigatingToFullscreen
                            && ((LifecycleRegistry) vodDetailActivity.getLifecycle()).getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                        vodDetailActivity.previewUrl = candidateMatcher.url;
                        Objects.toString(requested);

                        // 62: default-argument mask of the request constructor
                        final PlaybackRequest profile = new PlaybackRequest(candidateMatcher.url, null, false, null, true, 62);
                        final ExoEngine exoEngine = (ExoEngine) engine;

                        exoEngine.prepare(profile);

                        // A saved position above zero is applied after prepare, so the preview
                        // resumes there; zero or less leaves it at the start.
                        if (vodDetailActivity.previewStartPositionMs > 0L) {
                            long rate = vodDetailActivity.previewStartPositionMs;

                            exoEngine.tracker.f();
                            exoEngine.player.k(5, rate);
                        }

                        vodDetailActivity.previewPrepared = true;
                        vodDetailActivity.startPreviewIfReady();
                    }
                }
            }

            case 4 -> {
                // The owner callback receives the throwable first, before producer.o is touched.
                final Throwable action = (Throwable) value;

                ((Function1) (owner)).invoke(action);
                final C4.u_2 producer = (C4.u_2) input;

                ((w5.e_2) producer.o).g(action, false);

                Unit delivered;

                // hand every element still in the channel to the undelivered-element handler
                do {
                    Object remote = ((w5.e_2) producer.o).A();
                    final boolean closed = remote instanceof w5.l_2;

                    delivered = null;

                    // The loop stops at the first A() result that is null or a w5.l_2 instance.
                    // Each other element goes to extra with the same throwable, so n pending
                    // elements mean n handler calls.
                    if (closed) {
                        remote = null;
                    }

                    if (remote != null) {
                        ((Function2) (extra)).invoke(remote, action);
                        delivered = Unit.INSTANCE;
                    }
                } while (delivered != null);
            }

            case 5 -> {
                final P1.b_2 request = (P1.b_2) value;

                Intrinsics.checkNotNullParameter(request, "$this$load");

                // With thumbnails off, the request is left unchanged.
                if (((ArchiveListAdapter) owner).showThumbnails) {
                    P1.b_2.c(request, null, new ImageLoadCallback((ArchiveRowHolder) input, 10, (ArchiveProgram) extra), 3);
                }
            }

            default -> {
                final Throwable throwable = (Throwable) value;
                // When z5.a_2.a returns non-null, that value goes to u5.D_2.q along with extra as
                // the coroutine context; a null result ends the call.
                final G1.c_2 undelivered = z5.a_2.a((Function1) owner, input, null);

                if (undelivered != null) {
                    u5.D_2.q((CoroutineContext) extra, undelivered);
                }
            }
        }

        return Unit.INSTANCE;
    }

    /**
     * Stage 1 constructor: target is stored in extra and the string in input, the reverse of their
     * argument order.
     */
    public MultiStepAction(final PlayerActivity playerActivity, final PlaybackTarget target, final String channelLarge) {
        super(1);

        this.stage = 1;
        this.owner = playerActivity;
        this.extra = target; this.input = channelLarge;
    }

    /**
     * General constructor; the caller supplies the stage. The second argument lands in input and
     * the third in extra, whatever their parameter names say.
     */
    public MultiStepAction(final Object detailRoot, final Object request, final Object logo, final int argIndex) {
        super(1);

        this.stage = argIndex;
        this.owner = detailRoot;
        this.extra = logo; this.input = request;
    }
}
