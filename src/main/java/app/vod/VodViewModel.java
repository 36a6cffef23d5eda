package app.vod;

import app.compliance.Failure;
import app.compliance.Loading;
import app.compliance.PageRequestLoader;
import app.compliance.Success;
import app.remote.fetch.ContentRepository;
import app.launch.BundleContentBlock;

import androidx.lifecycle.ViewModel;

import app.model.ChannelItem;
import app.model.PosterItem;
import app.model.SectionItem;
import app.model.VodItem;
import app.net.ApiException;
import app.net.TaskPriority;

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

/**
 * Holds VOD UI state; requestId grows with every loadContent call, and results tagged with an
 * older id are not published.
 */
public final class VodViewModel extends ViewModel {
    public final ContentRepository content;
    public final MutableStateFlow errorFlow;
    public final MutableStateFlow errorState;
    public Pair currentFilter;
    public final String tag;
    public final MutableStateFlow uiState;
    public final MutableStateFlow uiStateFlow;
    public Job contentJob;
    public final MutableStateFlow bundlesFlow;
    public final MutableStateFlow bundlesState;
    public final MutableStateFlow matchedFlow;
    public long requestId;
    public final PageRequestLoader repository;
    public final MutableStateFlow sectionsFlow;
    public final MutableStateFlow contentFlow;
    public final MutableStateFlow loadingFlow;
    public final MutableStateFlow matchState;
    public final MutableStateFlow matchStateFlow;

    public VodViewModel(ContentRepository content) {
        super();
        this.content = content;
        this.tag = "VodViewModel";
        // The loader is tied to this ViewModel's scope; sectionsFlow, contentFlow and loadingFlow
        // are its own flows, exposed directly.
        this.repository = new PageRequestLoader(ViewModelKt.getViewModelScope(this));
        this.sectionsFlow = repository.sectionsFlow;
        this.contentFlow = repository.contentFlow;
        this.loadingFlow = repository.loadingFlow;
        this.errorFlow = StateFlowKt.MutableStateFlow(null);
        this.errorState = errorFlow;
        this.uiState = StateFlowKt.MutableStateFlow(Loading.INSTANCE);
        this.uiStateFlow = uiState;
        EmptyList empty = EmptyList.INSTANCE;
        this.bundlesFlow = StateFlowKt.MutableStateFlow(empty);
        this.bundlesState = bundlesFlow;
        this.matchedFlow = StateFlowKt.MutableStateFlow(empty);
        this.matchState = StateFlowKt.MutableStateFlow(empty);
        this.matchStateFlow = matchState;
    }

    /**
     * An error replaces uiState only while no Success is shown, so loaded content stays visible;
     * errorFlow is reset to null in every case.
     */
    public static final void onLoadError(VodViewModel viewModel, Throwable error) {
        Object current = viewModel.uiState.getValue();
        if (!(current instanceof Success)) {
            String message;
            ApiException apiError;
            if (error instanceof ApiException) {
                apiError = (ApiException) error;
            } else {
                apiError = null;
            }

            Integer code;
            // code stays null for any error that is not an ApiException.
            if (apiError != null) {
                code = apiError.code;
            } else {
                code = null;
            }

            String errorMessage = error.getMessage();
            // A null message falls back to a fixed text, so Failure always carries a message.
            if (errorMessage != null) {
                message = errorMessage;
            } else {
                message = "加载失败";
            }

            viewModel.uiState.setValue(new Failure(code, message));
        }

        viewModel.errorFlow.setValue(null);
    }

    /**
     * Publishes the raw sections, then the display rows, then the selected items as Success; an
     * empty input gives empty rows and an empty Success.
     */
    public static final void onSectionsLoaded(VodViewModel viewModel, ArrayList sections) {
        viewModel.matchedFlow.setValue(sections);
        EmptyList empty = EmptyList.INSTANCE;
        Object displaySections;
        if (sections.isEmpty()) {
            displaySections = empty;
        } else {
            ArrayList channels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sections, 10));
            int index = 0;
            for (Object element : sections) {
                int next = index + 1;
                // index only goes negative after int overflow.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                SectionItem section = (SectionItem) element;
                Iterable sectionItems = section.items;
                ArrayList posters = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sectionItems, 10));
                for (VodItem item : (Iterable<VodItem>) sectionItems) {
                    posters.add(new PosterItem(item.id, item.title, item.type, item.adult, item.subtitle, item.posterUrl,
                            item.backdropUrl, item.year, item.rating, item.status, item.episodeCount, item.favorite,
                            item.progress));
                }

                // Row ids are 1-based positions: the third section becomes ChannelItem id 3.
                channels.add(new ChannelItem(index + 1L, section.title, posters));
                index = next;
            }

            displaySections = channels;
        }

        viewModel.matchState.setValue(displaySections);
        // Prefer the "__all__" section, otherwise fall back to the first one.
        SectionItem selected = null;
        for (Object element : sections) {
            if (Intrinsics.areEqual(((SectionItem) element).key, "__all__")) {
                selected = (SectionItem) element;
                break;
            }
        }

        if (selected == null) {
            selected = (SectionItem) CollectionsKt.firstOrNull(sections);
        }

        List selectedItems;
        if (selected != null) {
            selectedItems = selected.items;
        } else {
            selectedItems = null;
        }

        Object result;
        // If no section is selected, an empty Success is published rather than a Failure.
        if (selectedItems == null) {
            result = empty;
        } else {
            result = selectedItems;
        }

        viewModel.uiState.setValue(new Success(result));
    }

    /**
     * Passes no filter and no bundle with refreshRecommend false, so uiState ends as an empty
     * Success.
     */
    public static void refreshSections(VodViewModel viewModel, boolean requestContent, boolean forceRefresh) {
        viewModel.loadContent(requestContent, null, null, forceRefresh, false);
    }

    public final void loadContent(final boolean requestContent, final String filterText, final Long selectedBundleId, final boolean forceRefresh, final boolean refreshRecommend) {
        PageRequestLoader loader = this.repository;
        loader.cancelTag("vod-content");
        Pair filter = new Pair(filterText, selectedBundleId);
        EmptyList empty = EmptyList.INSTANCE;
        // A new filter/bundle pair clears earlier matches and shows Loading; the same pair keeps a
        // shown Success during refresh.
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

        // The id is increased before launching, so the new blocks get the new id and all earlier
        // ones become stale.
        ++this.requestId;
        Job job = this.contentJob;
        // The previous sections job is cancelled so only one is live at a time.
        if (job != null) {
            JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
        }

        this.contentJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SectionsRequestBlock(this, this.requestId, null));
        TaskPriority userInitiated = TaskPriority.USER_INITIATED;
        TaskPriority background = TaskPriority.BACKGROUND;
        TaskPriority priority;
        // Loads marked requestContent run as USER_INITIATED; all others run as BACKGROUND.
        if (requestContent) {
            priority = userInitiated;
        } else {
            priority = background;
        }

        loader.launch("vod-sections", priority, new SectionsPrefetchBlock(this, requestContent, forceRefresh, this.requestId, null));
        // Only a positive bundle id loads that bundle; null, 0 or negative ids fall through.
        if (selectedBundleId != null && selectedBundleId > 0L) {
            loader.launch("vod-content", requestContent ? userInitiated : background, new BundleContentBlock(this, selectedBundleId, null, 4));
            return;
        }

        // Without refreshRecommend nothing is fetched, so an empty Success ends the Loading state.
        if (!refreshRecommend) {
            this.uiState.setValue(new Success(empty));
            return;
        }

        loader.launch("vod-content", requestContent ? userInitiated : background, new ContentSearchBlock(this, requestContent, filterText, null));
    }
}
