/*
 * Bundles many unrelated one-argument callbacks into a single Function1 class. The constructor
 * stores an integer kind and two captured objects, and invoke switches on kind to decide how to
 * cast them and what to do with its argument. The callbacks cover several jobs: sizing a loaded
 * drawable as a label icon, setting up image loads, showing lookup and resolve failures in the UI,
 * running a task tied to a state source, matching remote queries, rewriting URI attributes,
 * building song filters, and turning an HTTP failover response into a BackendConfig. The kind and
 * the captured objects must match, because each case casts them to its own types.
 */
package app.launch;

import app.api.ApiException;
import app.api.BackendConfig;
import app.api.VodRepository;
import app.cache.query.StartupTask;
import app.compliance.PosterLoadCallback;
import app.databinding.FilterBinding;
import app.databinding.PosterBinding;
import app.databinding.VodDetailBinding;
import app.history.ItemCallback;
import app.history.ItemViewHolder;
import app.loader.ExecutorHolder;
import app.loader.LazyTask;
import app.loader.LoadBuilder;
import app.loader.StateSource;
import app.loader.ValueFutureTask;
import app.loader.request.Mode;
import app.loader.request.Subscriber;
import app.model.Artist;
import app.model.Episode;
import app.model.MetaInfo;
import app.model.VodItem;
import app.playback.DebugOverlay;
import app.playback.LazyViewModelSupplier;
import app.playback.PlaybackState;
import app.playback.PublicIpState;
import app.player.callback.PlayerEventHandler;
import app.remote.RemoteItemHolder;
import app.remote.RemoteQuery;
import app.remote.RemoteUrls;
import app.remote.fetch.PlaybackTarget;
import app.report.ErrorReporter;
import app.settings.Settings;
import app.vod.HeroTileRefs;
import app.vod.VodDetailRefresh;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.ktv.DownloadStatus;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.RetrySession;
import com.dralera.client.ui.ktv.ValidSession;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Each instance is fixed to one kind. invoke returns a Boolean for kind 6, a String for kind 11
 * and a BackendConfig for the default branch; every other kind returns Unit.
 */
public final class ActionDispatcher extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 13 each have their own case, and any other value parses a
     * failover response.
     */
    public final int kind;
    /**
     * Second captured object, cast per kind; in the default branch it is passed unchanged as the
     * last BackendConfig argument.
     */
    public final Object receiver;
    /**
     * First captured object, whose type depends on kind, for example a ContentTarget for kind 0 or
     * a PlaybackTarget for kind 7.
     */
    public final Object this_apply;

    /**
     * The argument order differs from the field order: thisApply comes first, then kind, then
     * receiver. super(1) declares the arity as one argument.
     */
    public ActionDispatcher(Object thisApply, int kind, Object receiver) {
        super(1);
        this.kind = kind;
        this.this_apply = thisApply;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Puts a loaded drawable on the text view as its leading icon, unless the target is a
            // VOD bundle and compact mode is off; in that case the label text is shown with no
            // drawables.
            case 0:
                Drawable drawable = (Drawable) obj;
                Intrinsics.checkNotNullParameter(drawable, "result");
                ContentTarget contentTarget = (ContentTarget) this.this_apply;
                if (contentTarget.kind != ContentKind.VOD_BUNDLE || Settings.current().compact) {
                    TextView textView = (TextView) this.receiver;
                    // Icon height is 34 dp rounded, with a floor of 24 px; for example, density
                    // 2.0 gives 68.
                    int iRoundToInt = MathKt.roundToInt(textView.getResources().getDisplayMetrics().density * 34.0f);
                    if (iRoundToInt < 24) {
                        iRoundToInt = 24;
                    }
                    // A non-positive intrinsic width or height falls back to the icon height, so a
                    // drawable with no intrinsic size is drawn square.
                    Integer numValueOf = Integer.valueOf(drawable.getIntrinsicWidth());
                    if (numValueOf.intValue() <= 0) {
                        numValueOf = null;
                    }
                    int iIntValue = numValueOf != null ? numValueOf.intValue() : iRoundToInt;
                    Integer numValueOf2 = Integer.valueOf(drawable.getIntrinsicHeight());
                    if (numValueOf2.intValue() <= 0) {
                        numValueOf2 = null;
                    }
                    // Width keeps the drawable's aspect ratio at the chosen height: a 200x100
                    // drawable at height 68 gives 68/100*200 = 136, and the result also has a
                    // floor of 24.
                    int iRoundToInt2 = MathKt.roundToInt((((float) iRoundToInt) / (numValueOf2 != null ? numValueOf2.intValue() : iRoundToInt)) * iIntValue);
                    if (iRoundToInt2 < 24) {
                        iRoundToInt2 = 24;
                    }
                    drawable.setBounds(0, 0, iRoundToInt2, iRoundToInt);
                    // The text is cleared and the padding is zeroed so only the icon shows, flush
                    // with the start edge.
                    textView.setText("");
                    textView.setCompoundDrawablePadding(0);
                    textView.setCompoundDrawablesRelative(drawable, null, null, null);
                } else {
                    ((TextView) this.receiver).setText(contentTarget.label);
                    ((TextView) this.receiver).setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
                }
                return Unit.INSTANCE;
            case 1:
                // Sets up an image load for an ItemViewHolder by passing three callbacks bound to
                // the holder; the last one also carries the captured string.
                LoadBuilder loadBuilder = (LoadBuilder) obj;
                Intrinsics.checkNotNullParameter(loadBuilder, "$this$load");
                loadBuilder.target(new StartupTask(8, (ItemViewHolder) this.this_apply), new ItemCallback(0, (ItemViewHolder) this.this_apply), new PosterLoadCallback((String) this.receiver, (ItemViewHolder) this.this_apply, 1));
                return Unit.INSTANCE;
            case 2:
                // Handles a failed public IP lookup: logs it, then updates the overlay's IP label
                // from the last known state instead of the failed result.
                IOException iOException = (IOException) obj;
                Intrinsics.checkNotNullParameter(iOException, "error");
                Log.w("DebugBufferOverlay", "Public IP lookup failed", iOException);
                DebugOverlay debugOverlay = (DebugOverlay) this.this_apply;
                TextView ipLabel = debugOverlay.ipLabel;
                PublicIpState ipState = debugOverlay.ipState;
                String resolvedIp = ipState.getResolvedIp();
                Context context = (Context) this.receiver;
                String ipText;
                // If an IP was already resolved it is shown in a formatted string resource;
                // otherwise, or if that lookup yields null, a fallback string resource is used.
                if (resolvedIp == null || (ipText = context.getString(2131951773, new Object[]{resolvedIp})) == null) {
                    ipText = context.getString(2131951772);
                }
                ipLabel.setText(ipText);
                // The text colour changes once the state has recorded more than one attempt.
                debugOverlay.ipLabel.setTextColor(ipState.attempts > 1 ? -256 : -1);
                return Unit.INSTANCE;
            case 3:
                // The argument is a delay in milliseconds, shown as whole seconds rounded up: 2500
                // becomes 3, 2000 stays 2 and 1 becomes 1.
                long jLongValue = ((Number) obj).longValue();
                // The message resource depends on whether the retry policy is running at low
                // frequency; both formats take the captured string and the second count.
                int messageRes = ((PlayerActivity) this.this_apply).playbackRetryPolicy.frequency == PlaybackState.LOW_FREQUENCY ? 2131952448 : 2131952446;
                Long lValueOf = Long.valueOf((jLongValue / 1000) + (jLongValue % 1000 > 0 ? 1 : 0));
                PlayerActivity playerActivity = (PlayerActivity) this.this_apply;
                String string = playerActivity.getString(messageRes, new Object[]{(String) this.receiver, lValueOf});
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                playerActivity.showPlaybackNotice(string);
                return Unit.INSTANCE;
            case 4:
                // Runs the block on the handler's executor, tied to the subscriber's state. The
                // task is submitted before the state observer is registered, so the task can
                // finish first.
                Function0 block = (Function0) obj;
                Intrinsics.checkNotNullParameter(block, "block");
                PlayerEventHandler playerEventHandler = ((ExecutorHolder) this.this_apply).playerEventHandler;
                StateSource state = ((Subscriber) this.receiver).state;
                LazyViewModelSupplier lazyViewModelSupplier = new LazyViewModelSupplier(block, 2);
                Intrinsics.checkNotNullParameter(state, "state");
                // Starts empty and is shared with the future task; it is filled with whatever
                // state.observe returns once the CancelTaskAction observer is registered.
                AtomicReference atomicReference = new AtomicReference(null);
                FutureTask futureTask = new ValueFutureTask(atomicReference, new LazyTask(state, 0, lazyViewModelSupplier));
                ((ThreadPoolExecutor) playerEventHandler.executor).execute(futureTask);
                atomicReference.set(state.observe(new CancelTaskAction(futureTask, 5, playerEventHandler)));
                // If the task already completed before the observer's result was stored, that
                // stored action is run now. getAndSet(null) reads and clears it in one step, so
                // from here it runs at most once.
                if (futureTask.isDone()) {
                    Function0 pending = (Function0) atomicReference.getAndSet(null);
                    if (pending != null) {
                        pending.invoke();
                    }
                }
                return Unit.INSTANCE;
            case 5:
                // Same load setup as kind 1, but bound to a RemoteItemHolder, with the captured
                // VodItem going to the PosterLoadCallback.
                LoadBuilder loadBuilder2 = (LoadBuilder) obj;
                Intrinsics.checkNotNullParameter(loadBuilder2, "$this$load");
                loadBuilder2.target(new StartupTask(17, (RemoteItemHolder) this.this_apply), new ItemCallback(1, (RemoteItemHolder) this.this_apply), new PosterLoadCallback((VodItem) this.receiver, 4, (RemoteItemHolder) this.this_apply));
                return Unit.INSTANCE;
            case 6:
                // Predicate for RemoteQuery: the key must equal the captured key, and either the
                // normalized URL equals the captured URL, or a non-null URL was captured and the
                // query's URL normalizes to null.
                RemoteQuery remoteQuery = (RemoteQuery) obj;
                Intrinsics.checkNotNullParameter(remoteQuery, "it");
                return Boolean.valueOf(Intrinsics.areEqual(remoteQuery.key, (String) this.this_apply) && (Intrinsics.areEqual(RemoteUrls.normalize(remoteQuery.url), (String) this.receiver) || (((String) this.receiver) != null && RemoteUrls.normalize(remoteQuery.url) == null)));
            case 7:
                // Handles a failed preview resolve: logs it and reports it with the target, then
                // switches the detail screen from loading to showing the error.
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(error, "error");
                Log.w("BackTrace", "preview-resolve-failed target=" + ((PlaybackTarget) this.this_apply), error);
                ErrorReporter.report(error, "vod_preview_resolve_failed", MapsKt.mapOf(new Pair<>("content_target", ((PlaybackTarget) this.this_apply).toString())));
                ApiException apiException = error instanceof ApiException ? (ApiException) error : null;
                VodDetailActivity vodDetailActivity = (VodDetailActivity) this.receiver;
                if (apiException != null) {
                    // Only an ApiException triggers this refresh. It is launched on the activity's
                    // lifecycle scope, and the UI updates below run at once without waiting for
                    // it.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(vodDetailActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodDetailRefresh(vodDetailActivity, apiException, null));
                }
                VodDetailBinding vodDetailBinding = ((VodDetailActivity) this.receiver).b;
                // Reading the binding before it has been assigned throws
                // UninitializedPropertyAccessException; each later access repeats the same check.
                if (vodDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                TextView textView2 = vodDetailBinding.errorText;
                String message = error.getMessage();
                // An error with no message falls back to a generic string resource.
                if (message == null) {
                    message = ((VodDetailActivity) this.receiver).getString(2131952632);
                }
                textView2.setText(message);
                VodDetailBinding vodDetailBinding2 = ((VodDetailActivity) this.receiver).b;
                if (vodDetailBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                vodDetailBinding2.loadingView.setVisibility(8);
                VodDetailBinding vodDetailBinding3 = ((VodDetailActivity) this.receiver).b;
                if (vodDetailBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                vodDetailBinding3.contentView.setVisibility(0);
                ((VodDetailActivity) this.receiver).hidePosterLoadingOverlay();
                return Unit.INSTANCE;
            case 8:
                // Hero tile load: hardware bitmaps, crossfade and transition are all switched on,
                // and two callbacks are bound to the tile refs and the captured URL string.
                LoadBuilder loadBuilder3 = (LoadBuilder) obj;
                Intrinsics.checkNotNullParameter(loadBuilder3, "$this$load");
                loadBuilder3.allowHardware = Mode.ENABLED;
                loadBuilder3.crossfade = Mode.ENABLED;
                loadBuilder3.transition = Mode.ENABLED;
                // The start callback is left at its default.
                LoadBuilder.target$default(loadBuilder3, new ItemCallback(4, (HeroTileRefs) this.this_apply), new PosterLoadCallback((String) this.receiver, (HeroTileRefs) this.this_apply, 7), 1);
                return Unit.INSTANCE;
            case 9:
                // Same load flags as kind 8, but all three callbacks are bound to a PosterBinding.
                LoadBuilder loadBuilder4 = (LoadBuilder) obj;
                Intrinsics.checkNotNullParameter(loadBuilder4, "$this$load");
                loadBuilder4.allowHardware = Mode.ENABLED;
                loadBuilder4.crossfade = Mode.ENABLED;
                loadBuilder4.transition = Mode.ENABLED;
                loadBuilder4.target(new StartupTask(18, (PosterBinding) this.this_apply), new ItemCallback(5, (PosterBinding) this.this_apply), new PosterLoadCallback((String) this.receiver, (PosterBinding) this.this_apply, 8));
                return Unit.INSTANCE;
            case 10:
                // Category icon load: only the ItemCallback bound to the category item is
                // supplied, and the other target callbacks keep their defaults.
                LoadBuilder loadBuilder5 = (LoadBuilder) obj;
                Intrinsics.checkNotNullParameter(loadBuilder5, "$this$load");
                ((CorexHomeActivity) this.this_apply).getUniformIcons();
                LoadBuilder.target$default(loadBuilder5, null, new ItemCallback(6, (CategoryItem) this.receiver), 3);
                return Unit.INSTANCE;
            case 11:
                // Replacement function for a regex over URI attributes: group 1 holds the original
                // URI, which is resolved against the captured map and base string and then wrapped
                // again as URI="...".
                MatchResult regexMatch = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(regexMatch, "it");
                String str = (String) regexMatch.getGroupValues().get(1);
                StringBuilder sb = new StringBuilder("URI=\"");
                sb.append(DownloadStatus.resolveUri((LinkedHashMap) this.this_apply, (String) this.receiver, str));
                sb.append('\"');
                return sb.toString();
            case 12:
                // Runs when metadata arrives: always refreshes downloads, then builds filter
                // buttons only for a valid session whose filter container is still empty.
                MetaInfo metaInfo = (MetaInfo) obj;
                Intrinsics.checkNotNullParameter(metaInfo, "meta");
                KtvHomeActivity ktvHomeActivity = (KtvHomeActivity) this.this_apply;
                ktvHomeActivity.getDownloads().refresh();
                ValidSession validSession = (ValidSession) this.receiver;
                if (validSession.isValid()) {
                    FilterBinding filterBinding = ((KtvHomeActivity) this.this_apply).b;
                    if (filterBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    // Checking for an empty container stops repeated metadata callbacks from
                    // adding the buttons twice.
                    if (filterBinding.filterContainer.getChildCount() == 0) {
                        // Ordinal 7 builds filters from the metadata's artists, 8 from its
                        // episodes and 9 from the activity's own artist filters; any other ordinal
                        // gets an empty list.
                        int iOrdinal = validSession.ordinal();
                        List<RetrySession> arrayListArtistFilters;
                        if (iOrdinal == 7) {
                            Iterable artists = metaInfo.artists;
                            // collectionSizeOrDefault presizes the list with the collection's
                            // size, or 10 when the iterable is not a Collection.
                            ArrayList<RetrySession> filters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(artists, 10));
                            for (Artist artist : (Iterable<Artist>) artists) {
                                // Artist filters carry name and id; episode filters carry the
                                // title and a Long id in a different slot, each with its own
                                // default mask.
                                filters.add(new RetrySession(artist.name, artist.id, null, null, null, 28));
                            }
                            arrayListArtistFilters = filters;
                        } else if (iOrdinal == 8) {
                            Iterable episodes = metaInfo.episodes;
                            ArrayList<RetrySession> filters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(episodes, 10));
                            for (Episode episode : (Iterable<Episode>) episodes) {
                                filters.add(new RetrySession(episode.title, null, Long.valueOf(episode.id), null, null, 26));
                            }
                            arrayListArtistFilters = filters;
                        } else if (iOrdinal == 9) {
                            arrayListArtistFilters = ((KtvHomeActivity) this.this_apply).artistFilters();
                        } else {
                            arrayListArtistFilters = CollectionsKt.emptyList();
                        }
                        KtvHomeActivity ktvHomeActivity2 = (KtvHomeActivity) this.this_apply;
                        ktvHomeActivity2.buildSongFilterButtons(validSession, arrayListArtistFilters);
                    }
                }
                return Unit.INSTANCE;
            case 13:
                // The throwable is not inspected; the captured Runnable is removed via
                // removeCallbacks on this_apply's o.
                Throwable cause = (Throwable) obj;
                ((v5.d_2) this.this_apply).o.removeCallbacks((Runnable) this.receiver);
                return Unit.INSTANCE;
            default:
                // Parses a failover HTTP response into a BackendConfig: picks and cleans a backend
                // value, normalizes it, and reads the tenant, API key and activation code from the
                // same body.
                Response httpResponse = (Response) obj;
                Intrinsics.checkNotNullParameter(httpResponse, "resp");
                // Any status outside 2xx throws IOException("failover_http_" + code), for example
                // failover_http_503.
                if (!httpResponse.isSuccessful()) {
                    throw sneakyThrow(new IOException("failover_http_" + httpResponse.code()));
                }
                ResponseBody body = httpResponse.body();
                String bodyString;
                try {
                    // A missing body is treated as an empty string; a read failure is rethrown
                    // unchanged.
                    bodyString = body != null ? body.string() : null;
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                String strTrim = StringsKt.trim(bodyString == null ? "" : bodyString).toString();
                String strTrim2;
                // A blank body gives an empty backend, which then fails the non-blank check after
                // normalization.
                if (StringsKt.isBlank(strTrim)) {
                    strTrim2 = "";
                } else {
                    Object jSONObjectNullIfInvalid2;
                    try {
                        // Parse failures are captured as a Result failure and turned into null, so
                        // a body that is not JSON is used as plain text.
                        jSONObjectNullIfInvalid2 = new JSONObject(strTrim);
                    } catch (Throwable e) {
                        jSONObjectNullIfInvalid2 = ResultKt.createFailure(e);
                    }
                    JSONObject jSONObjectNullIfInvalid = (JSONObject) (jSONObjectNullIfInvalid2 instanceof Result.Failure ? null : jSONObjectNullIfInvalid2);
                    String strOptString = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("data") : null;
                    // The backend comes from the first non-blank of data, domain, baseUrl and
                    // backendUrl, in that order; for example {"data":"","domain":"x"} gives x. If
                    // all are blank or the body is not JSON, the whole trimmed body is used.
                    if (strOptString != null && !StringsKt.isBlank(strOptString)) {
                        strOptString = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("data") : null;
                        if (strOptString == null) {
                            strOptString = "";
                        }
                    } else {
                        String strOptString2 = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("domain") : null;
                        if (strOptString2 != null && !StringsKt.isBlank(strOptString2)) {
                            strOptString = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("domain") : null;
                            if (strOptString == null) {
                                strOptString = "";
                            }
                        } else {
                            String strOptString3 = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("baseUrl") : null;
                            if (strOptString3 != null && !StringsKt.isBlank(strOptString3)) {
                                strOptString = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("baseUrl") : null;
                                if (strOptString == null) {
                                    strOptString = "";
                                }
                            } else {
                                String strOptString4 = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("backendUrl") : null;
                                if (strOptString4 == null || StringsKt.isBlank(strOptString4)) {
                                    strOptString = strTrim;
                                } else {
                                    strOptString = jSONObjectNullIfInvalid != null ? jSONObjectNullIfInvalid.optString("backendUrl") : null;
                                    if (strOptString == null) {
                                        strOptString = "";
                                    }
                                }
                            }
                        }
                    }
                    strTrim2 = StringsKt.trim(strOptString).toString();
                    Intrinsics.checkNotNullParameter(strTrim2, "<this>");
                    // One pair of surrounding double quotes is removed, so "abc" becomes abc; a
                    // single quote character is kept because the length must be at least 2.
                    if (strTrim2.length() >= 2 && StringsKt.startsWith(strTrim2, "\"", false) && StringsKt.endsWith(strTrim2, "\"", false)) {
                        strTrim2 = strTrim2.substring(1, strTrim2.length() - 1);
                        Intrinsics.checkNotNullExpressionValue(strTrim2, "substring(...)");
                    }
                    // The value may be base64-encoded; a blank or undecodable result keeps it as it is.
                    Object decodedResult;
                    try {
                        // CR and LF are removed before decoding so line-wrapped base64 still
                        // decodes.
                        byte[] bArrDecode = Base64.decode(StringsKt.replace(StringsKt.replace(strTrim2, "\n", "", false), "\r", "", false), 0);
                        Intrinsics.checkNotNullExpressionValue(bArrDecode, "decode(...)");
                        decodedResult = StringsKt.trim(new String(bArrDecode, Charsets.UTF_8)).toString();
                    } catch (Throwable e) {
                        decodedResult = ResultKt.createFailure(e);
                    }
                    String strReplace = (String) (decodedResult instanceof Result.Failure ? "" : decodedResult);
                    if (!StringsKt.isBlank(strReplace)) {
                        strTrim2 = strReplace;
                    }
                }
                // The normalized value is final; if it is blank,
                // IllegalArgumentException("failover_backend_empty") is thrown before any other
                // field is read.
                String strNormalizeBackend = VodRepository.normalizeBackend(strTrim2);
                if (StringsKt.isBlank(strNormalizeBackend)) {
                    throw new IllegalArgumentException("failover_backend_empty".toString());
                }
                Object jSONObjectNullIfInvalid4;
                try {
                    // The body is parsed again here; when it is not JSON, the tenant, API key and
                    // activation code all end up as empty strings.
                    jSONObjectNullIfInvalid4 = new JSONObject(strTrim);
                } catch (Throwable e) {
                    jSONObjectNullIfInvalid4 = ResultKt.createFailure(e);
                }
                JSONObject jSONObjectNullIfInvalid3 = (JSONObject) (jSONObjectNullIfInvalid4 instanceof Result.Failure ? null : jSONObjectNullIfInvalid4);
                // Each field tries the camelCase key first and falls back to the snake_case key
                // only when the first is blank; the value is then trimmed.
                String strOptString5 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("tenantSlug") : null;
                if (strOptString5 == null) {
                    strOptString5 = "";
                }
                if (StringsKt.isBlank(strOptString5)) {
                    strOptString5 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("tenant_slug") : null;
                    if (strOptString5 == null) {
                        strOptString5 = "";
                    }
                }
                String strTrim3 = StringsKt.trim(strOptString5).toString();
                String strOptString6 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("appApiKey") : null;
                if (strOptString6 == null) {
                    strOptString6 = "";
                }
                if (StringsKt.isBlank(strOptString6)) {
                    strOptString6 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("app_api_key") : null;
                    if (strOptString6 == null) {
                        strOptString6 = "";
                    }
                }
                String strTrim4 = StringsKt.trim(strOptString6).toString();
                String strOptString7 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("activationCode") : null;
                if (strOptString7 == null) {
                    strOptString7 = "";
                }
                if (StringsKt.isBlank(strOptString7)) {
                    strOptString7 = jSONObjectNullIfInvalid3 != null ? jSONObjectNullIfInvalid3.optString("activation_code") : null;
                    if (strOptString7 == null) {
                        strOptString7 = "";
                    }
                }
                // The captured receiver string is passed through unchanged as the last argument.
                return new BackendConfig(strNormalizeBackend, strTrim3, strTrim4, StringsKt.trim(strOptString7).toString(), (String) this.receiver);
        }
    }

    // Lets invoke() throw checked exceptions, which its signature does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // it is. The method never returns; its RuntimeException return type only lets callers
        // write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
