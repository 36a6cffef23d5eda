/*
 * Holds the VOD page's state in StateFlows and starts its loads through a PageRequests bound to
 * the view-model scope. loadContent cancels earlier work, records the filter, raises requestId and
 * launches a sections job, then at most one content job, either for a bundle or for a search. The
 * static onSectionsLoaded, onContentLoaded and onLoadError methods write load results into uiState
 * and state. requestId is the generation counter that lets collectors drop results from superseded
 * requests. Several fields are second names for the same flow object, so a write through either
 * name is seen by both.
 */
package app.vod;

import app.compliance.Failure;
import app.compliance.Loading;
import app.compliance.Success;
import app.repo.ContentRepository;
import requests.PageRequests;

import androidx.lifecycle.ViewModel;

import app.model.VodItem;
import app.model.VodSection;
import app.box.api.ApiException;
import scheduling.RequestPriority;

import java.util.ArrayList;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import androidx.lifecycle.ViewModelKt;

public final class VodViewModel extends ViewModel {
    public final ContentRepository content;
    public final MutableStateFlow errorFlow;
    /**
     * The same object as errorFlow, not a copy.
     */
    public final MutableStateFlow errorState;
    /**
     * The last (filterText, bundleId) pair given to loadContent, null until the first call; it is
     * compared by value to tell a new filter from a repeat.
     */
    public Pair currentFilter;
    public final String tag;
    public final MutableStateFlow uiState;
    /**
     * The same object as uiState; it holds Loading, Success or Failure.
     */
    public final MutableStateFlow uiStateFlow;
    /**
     * Handle of the latest sections job, kept so the next loadContent can cancel it.
     */
    public Job contentJob;
    public final MutableStateFlow bundlesFlow;
    /**
     * The same object as bundlesFlow.
     */
    public final MutableStateFlow bundles;
    public final MutableStateFlow<VodPageState> state;
    public final MutableStateFlow matchedFlow;
    /**
     * Raised by one on each loadContent before the sections job launches; it is 0 before any load.
     */
    public long requestId;
    public final PageRequests repository;
    public final MutableStateFlow sectionsFlow;
    public final MutableStateFlow contentFlow;
    public final MutableStateFlow loadingFlow;
    public final MutableStateFlow matchState;
    /**
     * The same object as matchState.
     */
    public final MutableStateFlow matchStateFlow;

    public VodViewModel(ContentRepository content) {
        super();
        this.content = content;
        this.tag = "VodViewModel";
        this.repository = new PageRequests(ViewModelKt.getViewModelScope(this));
        this.sectionsFlow = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.contentFlow = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.loadingFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.state = StateFlowKt.MutableStateFlow(new VodPageState());
        this.errorFlow = StateFlowKt.MutableStateFlow(null);
        this.errorState = errorFlow;
        this.uiState = StateFlowKt.MutableStateFlow(Loading.INSTANCE);
        this.uiStateFlow = uiState;
        EmptyList empty = EmptyList.INSTANCE;
        this.bundlesFlow = StateFlowKt.MutableStateFlow(empty);
        this.bundles = bundlesFlow;
        this.matchedFlow = StateFlowKt.MutableStateFlow(empty);
        this.matchState = StateFlowKt.MutableStateFlow(empty);
        this.matchStateFlow = matchState;
    }

    public static final void onLoadError(VodViewModel viewModel, Throwable error) {
        Object current = viewModel.uiState.getValue();
        // A Success already on screen is kept, so a failed refresh does not replace shown content
        // with an error; any non-Success state is overwritten with the Failure.
        if (!(current instanceof Success)) {
            String message;
            ApiException apiError;
            if (error instanceof ApiException) {
                apiError = (ApiException) error;
            } else {
                apiError = null;
            }

            Integer code;
            if (apiError != null) {
                // Only an ApiException supplies an error code; any other throwable gives a Failure
                // with a null code.
                code = apiError.errorCode;
            } else {
                code = null;
            }

            String errorMessage = error.getMessage();
            if (errorMessage != null) {
                message = errorMessage;
            } else {
                // A throwable without a message falls back to a fixed text.
                message = "加载失败";
            }

            viewModel.uiState.setValue(new Failure(code, message));
        }

        // The error flow is cleared and loading is turned off even when the Success was kept; the
        // page's items and sections are carried over.
        viewModel.errorFlow.setValue(null);
        viewModel.state.setValue(new VodPageState(viewModel.state.getValue().getItems(), viewModel.state.getValue().getSections(), false));
    }

    /**
     * Publishes the raw sections, then the display rows, then (unless a bundle is selected) the
     * selected items as Success; an
     * empty input gives empty rows and an empty Success. The page's state takes the whole
     * catalogue as its items, so a card of any row opens by its id.
     */
    public static final void onSectionsLoaded(VodViewModel viewModel, List<VodItem> catalogue, List<VodSection> sections) {
        // Both match flows take the sections; for an empty list, matchState gets the shared empty
        // list.
        viewModel.matchedFlow.setValue(sections);
        EmptyList empty = EmptyList.INSTANCE;
        viewModel.matchState.setValue(sections.isEmpty() ? empty : sections);
        // Prefer the "__all__" section, otherwise fall back to the first one.
        VodSection selected = null;
        // If several sections are titled "__all__", the first one wins; for [A, __all__, B], the
        // second section is selected.
        for (VodSection element : sections) {
            if (Intrinsics.areEqual(element.title, "__all__")) {
                selected = element;
                break;
            }
        }

        if (selected == null) {
            // firstOrNull gives null for an empty list, which leaves selected null.
            selected = (VodSection) CollectionsKt.firstOrNull(sections);
        }

        // If no section is selected, an empty Success is published rather than a Failure.
        // A selected bundle publishes its own items, so the sections result leaves uiState alone.
        Object bundleId = viewModel.currentFilter != null ? viewModel.currentFilter.getSecond() : null;
        // Only a Long above 0 counts as a selected bundle, so a filter of (text, 0L) or (null,
        // null) still publishes here.
        if (!(bundleId instanceof Long && (Long) bundleId > 0L)) {
            viewModel.uiState.setValue(new Success(selected != null ? selected.items : empty));
        }
        // This also clears the loading flag.
        viewModel.state.setValue(new VodPageState(catalogue, sections, false));
    }

    /** A category's or a search's items become the page's items; the sections stay. */
    public static final void onContentLoaded(VodViewModel viewModel, List<VodItem> items) {
        viewModel.uiState.setValue(new Success(items));
        // Only the items change; the current sections are carried over and loading ends.
        viewModel.state.setValue(new VodPageState(items, viewModel.state.getValue().getSections(), false));
    }

    public final void refreshSections(boolean requestContent, boolean forceRefresh) {
        // Passes no filter text, no bundle and refreshRecommend false, so loadContent publishes an
        // empty Success at once, and it stays until a sections result is published.
        loadContent(requestContent, null, null, forceRefresh, false);
    }

    public final void loadContent(final boolean requestContent, final String filterText, final Long selectedBundleId, final boolean forceRefresh, final boolean refreshRecommend) {
        PageRequests loader = this.repository;
        // Content loads started by the previous call are cancelled by their tag first, so none is
        // left running beside the new one.
        loader.cancelTag("vod-content");
        Pair filter = new Pair(filterText, selectedBundleId);
        EmptyList empty = EmptyList.INSTANCE;
        // Pair compares both parts by value, so ("a", 5L) equals a new ("a", 5L). A new filter
        // resets uiState to Loading and clears both match flows; a repeat keeps a Success on
        // screen and turns any other state into Loading.
        if (!Intrinsics.areEqual(this.currentFilter, filter)) {
            this.currentFilter = filter;
            this.uiState.setValue(Loading.INSTANCE);
            this.matchedFlow.setValue(empty);
            this.matchState.setValue(empty);
        } else {
            if (!(this.uiState.getValue() instanceof Success)) {
                this.uiState.setValue(Loading.INSTANCE);
            }
        }

        // The counter goes up before the sections block is built, so the block carries the new id,
        // and collectors holding the previous id stop publishing.
        ++this.requestId;
        Job job = this.contentJob;
        if (job != null) {
            // The previous sections job is cancelled through its handle, because cancelTag above
            // covers only "vod-content".
            JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
        }

        RequestPriority userInitiated = RequestPriority.USER_INITIATED;
        RequestPriority background = RequestPriority.BACKGROUND;
        RequestPriority priority;
        // Loads marked requestContent run as USER_INITIATED; all others run as BACKGROUND. Either
        // flag makes the catalogue load skip its cache (requestContent is the page's manual
        // refresh).
        if (requestContent) {
            priority = userInitiated;
        } else {
            priority = background;
        }

        // The sections job runs on every call, whatever the filter, and its handle replaces
        // contentJob.
        this.contentJob = loader.launch("vod-sections", priority, VodLoads.sectionsBlock(this, requestContent || forceRefresh, this.requestId));
        // The sections job is the page's one sections request; it marks the page as loading
        // until it publishes.
        this.state.setValue(new VodPageState(this.state.getValue().getItems(), this.state.getValue().getSections(), true));
        // A bundle id above 0 loads that bundle's content and returns; uiState stays as set above
        // until that load publishes.
        if (selectedBundleId != null && selectedBundleId > 0L) {
            loader.launch("vod-content", requestContent ? userInitiated : background, VodLoads.bundleContentBlock(this, selectedBundleId, requestContent || forceRefresh));
            return;
        }

        // With no bundle and refreshRecommend false, no content load starts, and an empty Success
        // is published right away.
        if (!refreshRecommend) {
            this.uiState.setValue(new Success(empty));
            return;
        }

        // Otherwise the filter text, which may be null, drives a content search. For example,
        // loadContent(false, "abc", null, false, true) runs both jobs at BACKGROUND and passes
        // false as the sections refresh flag.
        loader.launch("vod-content", requestContent ? userInitiated : background, VodLoads.contentSearchBlock(this, filterText));
    }
}
