/*
 * A single Function1 whose invoke dispatches on variant to one of fifteen unrelated callbacks,
 * casting its argument and the two captured objects, primary and secondary, to whatever that
 * branch needs. The branches cover menu icon sizing, setup of requests handed to load blocks,
 * failure handling for an IP lookup and a preview resolve, a countdown notice, background task
 * submission, a search-history match test, a regex replacement, filter row building and parsing of
 * a failover HTTP response. Most branches return Unit; the match test returns a Boolean, the regex
 * branch a String and the failover branch a ChannelFailoverPayload. Casts happen at invoke time,
 * so a wrong argument type fails there with a ClassCastException.
 */
package app.nav;

import app.box.api.ApiException;
import app.box.api.BoxApiClient;
import app.box.api.ChannelFailoverPayload;
import app.common.util.AppUtils;
import app.compat.StringConcat;
import app.config.AppConfig;
import app.coroutines.CardViewHolder;
import app.coroutines.SearchHistory;
import app.coroutines.SearchHistoryEntry;
import app.databinding.DetailBinding;
import app.databinding.ItemBinding;
import app.databinding.KtvHomeBinding;
import app.history.ItemViewHolder;
import app.history.PosterLoadCallback;
import app.model.KtvFilterSource;
import app.model.KtvLanguageSource;
import app.model.KtvMeta;
import app.model.VodItem;
import app.player.DebugOverlayView;
import app.player.DebugPublicIpState;
import app.player.RefreshMode;
import app.repo.PlaybackTarget;
import app.support.AppSupport;
import app.ui.ProgressCallback;
import app.ui.base.FactoryLambda;
import app.vod.VodCard;
import app.vod.VodDetailSaveJob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.KtvPane;
import com.dralera.client.ui.ktv.RecognitionState;
import com.dralera.client.ui.ktv.SongFilter;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

/** One-argument callback shared by several call sites; {@code variant} selects the behaviour. */
public final class MultiActionLambda extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; every value outside 0 to 13 runs the failover-response parser.
     */
    public final int variant;
    /**
     * Type and meaning depend on variant; each branch casts it itself.
     */
    public final Object primary;
    /**
     * May be null where a branch allows it, such as the label compared in case 6.
     */
    public final Object secondary;

    /**
     * The parameter order is primary, variant, secondary, unlike the order of the fields.
     */
    public MultiActionLambda(Object primary, int variant, Object secondary) {
        super(1);
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
        // Receives a loaded Drawable for a top menu entry. The icon replaces the text unless the
        // entry is a VOD bundle while AppConfig's enabled flag is off; in that case the title
        // shows with no icon.
        case 0:
            Drawable drawable = (Drawable) p0;
            Intrinsics.checkNotNullParameter(drawable, "result");
            TopMenuItem topMenuItem = (TopMenuItem) this.primary;
            if (topMenuItem.kind != MenuKind.VOD_BUNDLE || AppConfig.current().enabled) {
                TextView textView = (TextView) this.secondary;
                // The target height is 34dp in pixels with a 24px floor: density 2.0 gives 68, and
                // density 0.5 gives 17, raised to 24.
                int targetHeight = Math.max(24, AppUtils.roundToInt(34.0f * textView.getResources().getDisplayMetrics().density));
                Integer width = drawable.getIntrinsicWidth();
                // A non-positive intrinsic size counts as unknown and the target height stands in
                // for it, so when both sizes are unknown the icon is square.
                if (width.intValue() <= 0) {
                    width = null;
                }
                // Example with target 68: a 200x100 drawable gets width 68 / 100 * 200 = 136. The
                // width also has a 24px floor.
                Integer height = drawable.getIntrinsicHeight();
                if (height.intValue() <= 0) {
                    height = null;
                }
                // Scale to the target height, keeping the drawable's aspect ratio.
                drawable.setBounds(0, 0, Math.max(24, AppUtils.roundToInt((float) targetHeight / (height != null ? height.intValue() : targetHeight) * (width != null ? width.intValue() : targetHeight))), targetHeight);
                // Clearing the text and the padding leaves the start drawable as the only content.
                textView.setText("");
                textView.setCompoundDrawablePadding(0);
                textView.setCompoundDrawablesRelative(drawable, null, null, null);
            } else {
                TextView menuText = (TextView) this.secondary;
                menuText.setText(topMenuItem.title);
                // Clears any start icon the view already has, so only the title shows.
                menuText.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            }
            return unit;
        case 1:
            // Hands the request three callbacks built around the item holder; the secondary String
            // goes only to the ProgressCallback.
            P1.b_2 itemRequest = (P1.b_2) p0;
            Intrinsics.checkNotNullParameter(itemRequest, "$this$load");
            ItemViewHolder itemViewHolder = (ItemViewHolder) this.primary;
            itemRequest.b(new FactoryLambda(8, itemViewHolder), new PosterLoadCallback(0, itemViewHolder), new ProgressCallback((String) this.secondary, itemViewHolder, 1));
            return unit;
        case 2:
            IOException ioException = (IOException) p0;
            Intrinsics.checkNotNullParameter(ioException, "error");
            // Logs the failure, then labels the view from the last address held in publicIpState,
            // or with a plain label when there is none.
            Log.w("DebugBufferOverlay", "Public IP lookup failed", ioException);
            DebugOverlayView debugOverlayView = (DebugOverlayView) this.primary;
            TextView ipText = debugOverlayView.ipText;
            DebugPublicIpState debugPublicIpState = debugOverlayView.publicIpState;
            String ipAddress = debugPublicIpState.ipAddress();
            Context context = (Context) this.secondary;
            String ipLabel;
            // With an address, the label resource is formatted with it; without one, the other
            // resource is used unformatted.
            if (ipAddress == null || (ipLabel = context.getString(2131951773, ipAddress)) == null) {
                ipLabel = context.getString(2131951772);
            }
            ipText.setText(ipLabel);
            // The text colour switches when the state value is above 1.
            debugOverlayView.ipText.setTextColor(debugPublicIpState.state > 1 ? -256 : -1);
            return unit;
        case 3:
            // p0 is the remaining time in milliseconds: 2500 gives 2 + 1 = 3 seconds, 2000 gives 2
            // + 0 = 2.
            long longValue = ((Number) p0).longValue();
            PlayerActivity playerActivity = (PlayerActivity) this.primary;
            Object[] formatArgs = new Object[2];
            int noticeRes = 2131952425;
            // Low-frequency refresh keeps the first notice resource and any other mode uses the
            // second; both are formatted with the secondary String and the seconds.
            if (playerActivity.playbackRetryPolicy.refreshMode != RefreshMode.LOW_FREQUENCY) {
                noticeRes = 2131952423;
            }
            formatArgs[0] = (String) this.secondary;
            // Remaining time in whole seconds, rounded up.
            formatArgs[1] = Long.valueOf((longValue / 1000) + (longValue % 1000 > 0 ? 1 : 0));
            String notice = playerActivity.getString(noticeRes, formatArgs);
            Intrinsics.checkNotNullExpressionValue(notice, "getString(...)");
            playerActivity.showPlaybackNotice(notice);
            return unit;
        case 4:
            // Wraps block in a task that shares an AtomicReference, runs it on the
            // ThreadPoolExecutor in playbackDispatcher.n, then stores in the reference whatever
            // taskScheduler.b returns for a DownloadItem built from that task.
            Function0 clickAction = (Function0) p0;
            Intrinsics.checkNotNullParameter(clickAction, "block");
            O3.c_2 playbackDispatcher = ((P1.e_2) this.primary).h_2;
            P1.i_2 taskScheduler = ((R1.b_2) this.secondary).l;
            // getClass() throws NullPointerException if playbackDispatcher is null, before
            // anything is submitted.
            playbackDispatcher.getClass();
            Intrinsics.checkNotNullParameter(taskScheduler, "state");
            AtomicReference atomicReference = new AtomicReference(null);
            FutureTask cancellableTask = new P1.g_2(atomicReference, new P1.f_2(taskScheduler, clickAction));
            ((ThreadPoolExecutor) playbackDispatcher.n).execute(cancellableTask);
            atomicReference.set(taskScheduler.b(new DownloadItem(cancellableTask, 4, playbackDispatcher)));
            // The task may finish before the value is stored; in that case getAndSet(null) takes
            // the value out and invokes it here, leaving the reference empty.
            if (cancellableTask.isDone()) {
                Function0 pendingAction = (Function0) atomicReference.getAndSet(null);
                if (pendingAction != null) {
                    pendingAction.invoke();
                }
            }
            return unit;
        case 5:
            // Same shape as case 1, but for a card holder, with the secondary passed as a VodItem.
            P1.b_2 cardRequest = (P1.b_2) p0;
            Intrinsics.checkNotNullParameter(cardRequest, "$this$load");
            CardViewHolder cardViewHolder = (CardViewHolder) this.primary;
            cardRequest.b(new FactoryLambda(16, cardViewHolder), new PosterLoadCallback(1, cardViewHolder), new ProgressCallback((VodItem) this.secondary, 4, cardViewHolder));
            return unit;
        case 6:
            // True only when the keyword equals primary and the cleaned secondary label either
            // equals the label, or is null while the label is not. For example, label "A" matches
            // a cleaned null, label null matches only a cleaned null, and label null against "B"
            // does not match.
            SearchHistoryEntry searchHistoryEntry = (SearchHistoryEntry) p0;
            Intrinsics.checkNotNullParameter(searchHistoryEntry, "it");
            boolean sameKeyword = Intrinsics.areEqual(searchHistoryEntry.keyword, (String) this.primary);
            String label = (String) this.secondary;
            boolean matches = false;
            if (sameKeyword && (Intrinsics.areEqual(SearchHistory.cleanPersonName(searchHistoryEntry.secondaryLabel), label) || (label != null && SearchHistory.cleanPersonName(searchHistoryEntry.secondaryLabel) == null))) {
                matches = true;
            }
            return Boolean.valueOf(matches);
        case 7:
            Throwable failure = (Throwable) p0;
            Intrinsics.checkNotNullParameter(failure, "error");
            PlaybackTarget playbackTarget = (PlaybackTarget) this.primary;
            // The target's string form goes both to the log and into the diagnostic map under
            // content_target.
            Log.w("BackTrace", "preview-resolve-failed target=" + playbackTarget, failure);
            AppSupport.reportDiagnostic(failure, "vod_preview_resolve_failed", MapsKt.mapOf(new Pair("content_target", playbackTarget.toString())));
            ApiException apiException = failure instanceof ApiException ? (ApiException) failure : null;
            VodDetailActivity vodDetailActivity = (VodDetailActivity) this.secondary;
            // Only an ApiException starts the VodDetailSaveJob coroutine in the activity's
            // lifecycle scope; the view updates below run for every failure.
            if (apiException != null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(vodDetailActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodDetailSaveJob(vodDetailActivity, apiException, null));
            }
            DetailBinding detailBinding = vodDetailActivity.b;
            // An unset binding throws here, before the error text is set.
            if (detailBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            String message = failure.getMessage();
            // A failure with no message shows a fixed string resource instead.
            if (message == null) {
                message = vodDetailActivity.getString(2131952598);
            }
            detailBinding.errorText.setText(message);
            DetailBinding loadingBinding = vodDetailActivity.b;
            if (loadingBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            loadingBinding.loadingView.setVisibility(8);
            DetailBinding contentBinding = vodDetailActivity.b;
            if (contentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            contentBinding.contentView.setVisibility(0);
            vodDetailActivity.hidePosterLoadingOverlay();
            return unit;
        case 8:
            // Cases 8 and 9 both set b, c and d to ENABLED before attaching callbacks; case 8 goes
            // through the static c helper, and case 9 calls b directly with a factory callback
            // first.
            P1.b_2 vodCardRequest = (P1.b_2) p0;
            Intrinsics.checkNotNullParameter(vodCardRequest, "$this$load");
            vodCardRequest.b = R1.a_2.ENABLED;
            vodCardRequest.c = R1.a_2.ENABLED;
            vodCardRequest.d = R1.a_2.ENABLED;
            VodCard vodCard = (VodCard) this.primary;
            P1.b_2.c(vodCardRequest, new PosterLoadCallback(4, vodCard), new ProgressCallback((String) this.secondary, vodCard, 6), 1);
            return unit;
        case 9:
            P1.b_2 bindingRequest = (P1.b_2) p0;
            Intrinsics.checkNotNullParameter(bindingRequest, "$this$load");
            bindingRequest.b = R1.a_2.ENABLED;
            bindingRequest.c = R1.a_2.ENABLED;
            bindingRequest.d = R1.a_2.ENABLED;
            ItemBinding itemBinding = (ItemBinding) this.primary;
            bindingRequest.b(new FactoryLambda(17, itemBinding), new PosterLoadCallback(5, itemBinding), new ProgressCallback((String) this.secondary, itemBinding, 7));
            return unit;
        case 10:
            P1.b_2 categoryRequest = (P1.b_2) p0;
            Intrinsics.checkNotNullParameter(categoryRequest, "$this$load");
            ((CorexHomeActivity) this.primary).getUniformIcons();
            // Only a poster callback for the secondary CategoryItem is passed, and the first
            // callback slot is null.
            P1.b_2.c(categoryRequest, null, new PosterLoadCallback(6, (CategoryItem) this.secondary), 3);
            return unit;
        case 11:
            // Builds the replacement for one regex match: group 1 is resolved through
            // resolveAttribute with the primary map and the secondary String, then wrapped as
            // URI="…". A pattern without a first group makes get(1) throw.
            MatchResult matchResult = (MatchResult) p0;
            Intrinsics.checkNotNullParameter(matchResult, "it");
            return StringConcat.concat("URI=\"", RecognitionState.resolveAttribute((LinkedHashMap) this.primary, (String) this.secondary, (String) matchResult.getGroupValues().get(1)), "\"");
        case 12:
            KtvMeta ktvMeta = (KtvMeta) p0;
            Intrinsics.checkNotNullParameter(ktvMeta, "meta");
            KtvHomeActivity ktvHomeActivity = (KtvHomeActivity) this.primary;
            // Downloads are refreshed on every call, even for panes that are not filterable.
            ktvHomeActivity.getDownloads().refresh();
            KtvPane ktvPane = (KtvPane) this.secondary;
            if (ktvPane.isFilterable()) {
                KtvHomeBinding ktvHomeBinding = ktvHomeActivity.b;
                if (ktvHomeBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // Filter buttons are built only while the row is empty, so later calls leave an
                // existing row alone.
                if (ktvHomeBinding.filterRow.getChildCount() == 0) {
                    // Ordinal 7 builds language filters and 8 builds artist filters from the meta,
                    // 9 takes the activity's own artistFilters(), and any other ordinal passes an
                    // empty list.
                    int ordinal = ktvPane.ordinal();
                    List filters = EmptyList.INSTANCE;
                    if (ordinal != 7) {
                        if (ordinal != 8) {
                            if (ordinal == 9) {
                                filters = ktvHomeActivity.artistFilters();
                            }
                        } else {
                            // collectionSizeOrDefault uses the list size as the capacity, or 10
                            // when the source is not a Collection.
                            ArrayList artistList = new ArrayList(CollectionsKt.collectionSizeOrDefault(ktvMeta.artists, 10));
                            for (KtvFilterSource ktvFilterSource : ktvMeta.artists) {
                                artistList.add(new SongFilter(ktvFilterSource.label, null, Long.valueOf(ktvFilterSource.id), null, null, 26));
                            }
                            filters = artistList;
                        }
                    } else {
                        ArrayList languageList = new ArrayList(CollectionsKt.collectionSizeOrDefault(ktvMeta.languages, 10));
                        for (KtvLanguageSource ktvLanguageSource : ktvMeta.languages) {
                            languageList.add(new SongFilter(ktvLanguageSource.label, ktvLanguageSource.language, null, null, null, 28));
                        }
                        filters = languageList;
                    }
                    ktvHomeActivity.buildSongFilterButtons(ktvPane, filters);
                }
            }
            return unit;
        case 13:
            ((v5.d_2) this.primary).o.removeCallbacks((Runnable) this.secondary);
            return unit;
        default:
            E5.D_2 response = (E5.D_2) p0;
            Intrinsics.checkNotNullParameter(response, "resp");
            if (!response.d()) {
                // When d() is false, the parse aborts with an IOException whose message is
                // failover_http_ followed by o; sneakyThrow lets this checked exception leave
                // invoke undeclared.
                throw sneakyThrow(new IOException("failover_http_" + response.o));
            }
            E5.E_2 responseBody = response.s;
            String bodyText = responseBody != null ? responseBody.p() : null;
            // A missing body or null text becomes an empty string before trimming.
            String body = StringsKt.trim(bodyText == null ? "" : bodyText).toString();
            ((BoxApiClient) this.primary).getClass();
            String rawBackend;
            // A blank body skips all parsing and leaves rawBackend empty for normalizeBaseUrl.
            if (StringsKt.isBlank(body)) {
                rawBackend = "";
            } else {
                Object parsedBody;
                // A parse failure is captured as a Result failure and turned into a null
                // JSONObject, so a body that is not JSON skips the key lookups.
                try {
                    parsedBody = new JSONObject(body);
                } catch (Throwable e) {
                    parsedBody = ResultKt.createFailure(e);
                }
                JSONObject bodyJson = (JSONObject) (parsedBody instanceof Result.Failure ? null : parsedBody);
                // The backend address may come under any of these keys; otherwise the body itself is used.
                String candidate;
                // Example: {"data":" ","domain":"D"} skips the blank data and picks D. A body with
                // none of the four keys, or one that is not JSON, falls back to the whole body
                // text.
                String data = bodyJson != null ? bodyJson.optString("data") : null;
                if (data != null && !StringsKt.isBlank(data)) {
                    candidate = bodyJson.optString("data");
                } else {
                    String domain = bodyJson != null ? bodyJson.optString("domain") : null;
                    if (domain != null && !StringsKt.isBlank(domain)) {
                        candidate = bodyJson.optString("domain");
                    } else {
                        String baseUrl = bodyJson != null ? bodyJson.optString("baseUrl") : null;
                        if (baseUrl != null && !StringsKt.isBlank(baseUrl)) {
                            candidate = bodyJson.optString("baseUrl");
                        } else {
                            String backendUrl = bodyJson != null ? bodyJson.optString("backendUrl") : null;
                            if (backendUrl == null || StringsKt.isBlank(backendUrl)) {
                                candidate = body;
                            } else {
                                candidate = bodyJson.optString("backendUrl");
                            }
                        }
                    }
                }
                rawBackend = StringsKt.trim(candidate).toString();
                Intrinsics.checkNotNullParameter(rawBackend, "<this>");
                // Strips one pair of enclosing double quotes, so the quoted text "X" becomes X. A
                // lone quote character is left as it is because the length must be at least 2.
                if (rawBackend.length() >= 2 && StringsKt.startsWith(rawBackend, "\"", false) && StringsKt.endsWith(rawBackend, "\"", false)) {
                    rawBackend = rawBackend.substring(1, rawBackend.length() - 1);
                    Intrinsics.checkNotNullExpressionValue(rawBackend, "substring(...)");
                }
                // The value may also be Base64-encoded; a failed or blank decode keeps it as is.
                Object decoded;
                try {
                    // CR and LF are removed before decoding so that line-wrapped input decodes,
                    // and the decoded bytes are read as UTF-8 and trimmed.
                    byte[] bytes = Base64.decode(StringsKt.replace(StringsKt.replace(rawBackend, "\n", "", false), "\r", "", false), 0);
                    Intrinsics.checkNotNullExpressionValue(bytes, "decode(...)");
                    Charset charset = Charsets.UTF_8;
                    decoded = StringsKt.trim(new String(bytes, charset)).toString();
                } catch (Throwable e) {
                    decoded = ResultKt.createFailure(e);
                }
                String decodedText = (String) (decoded instanceof Result.Failure ? "" : decoded);
                if (!StringsKt.isBlank(decodedText)) {
                    rawBackend = decodedText;
                }
            }
            // The result of normalizeBaseUrl becomes the payload's base URL, and a blank result
            // throws IllegalArgumentException.
            String normalizeBaseUrl = BoxApiClient.normalizeBaseUrl(rawBackend);
            if (StringsKt.isBlank(normalizeBaseUrl)) {
                throw new IllegalArgumentException("failover_backend_empty".toString());
            }
            Object parsedJson;
            try {
                // The body is parsed a second time, separately from the backend lookup; a body
                // that is not JSON leaves all three fields below empty.
                parsedJson = new JSONObject(body);
            } catch (Throwable e) {
                parsedJson = ResultKt.createFailure(e);
            }
            JSONObject jSONObject = (JSONObject) (parsedJson instanceof Result.Failure ? null : parsedJson);
            String fallback = "";
            // Each of the three fields prefers its camelCase key and falls back to the snake_case
            // key only when the first is missing or blank. optString yields an empty string for a
            // missing key, so when both keys are absent the field ends up empty.
            String tenantSlug = jSONObject != null ? jSONObject.optString("tenantSlug") : null;
            if (tenantSlug == null) {
                tenantSlug = "";
            }
            if (StringsKt.isBlank(tenantSlug)) {
                if (jSONObject != null) {
                    fallback = jSONObject.optString("tenant_slug");
                }
                tenantSlug = fallback != null ? fallback : "";
            }
            String trimmedTenantSlug = StringsKt.trim(tenantSlug).toString();
            String appApiKey = jSONObject != null ? jSONObject.optString("appApiKey") : null;
            if (appApiKey == null) {
                appApiKey = "";
            }
            if (StringsKt.isBlank(appApiKey)) {
                if (jSONObject != null) {
                    fallback = jSONObject.optString("app_api_key");
                }
                appApiKey = fallback != null ? fallback : "";
            }
            String trimmedAppApiKey = StringsKt.trim(appApiKey).toString();
            String activationCode = jSONObject != null ? jSONObject.optString("activationCode") : null;
            if (activationCode == null) {
                activationCode = "";
            }
            if (StringsKt.isBlank(activationCode)) {
                if (jSONObject != null) {
                    fallback = jSONObject.optString("activation_code");
                }
                activationCode = fallback != null ? fallback : "";
            }
            // The tenant slug, API key and activation code are each trimmed, and the secondary
            // String is passed through unchanged as the last field.
            return new ChannelFailoverPayload(normalizeBaseUrl, trimmedTenantSlug, trimmedAppApiKey, StringsKt.trim(activationCode).toString(), (String) this.secondary);
        }
    }

    // Throws a checked exception without declaring it, as the Kotlin caller expects.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the given Throwable propagates as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
