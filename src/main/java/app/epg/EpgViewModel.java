/*
 * Loads and caches a channel's EPG and exposes it as a state flow that starts out loading. loadDay
 * shows a cached screen at once and, when a fetch is needed, launches an EpgFetchJob in the
 * view-model scope with a new sequence number. buildDays turns a flat program list into day groups
 * sorted by date. selectDay and currentPrograms change and read the selected day inside a
 * SuccessResult state. The state lives in uiState, dayCache and fetchTimes, and the fetch job
 * receives the view model itself.
 */
package app.epg;

import app.model.EpgProgram;
import app.repo.ContentRepository;
import app.ui.EpgLoadingState;
import app.ui.SuccessResult;

import androidx.lifecycle.ViewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import androidx.lifecycle.ViewModelKt;

/**
 * Holds EPG screen state and a cache of a channel's programs grouped by day, keyed by the channel
 * passed to loadDay.
 */
public final class EpgViewModel extends ViewModel {
    public final ContentRepository content;
    public final MutableStateFlow uiState;
    public final MutableStateFlow uiStateFlow;
    /**
     * Raised by one for each fetch that loadDay launches; the new value goes to that job as its
     * sequence number.
     */
    public long loadCounter;
    /**
     * Cached screens, keyed by channel id.
     */
    public final LinkedHashMap<Long, EpgScreen> dayCache = new LinkedHashMap<>();
    /**
     * Last fetch time per channel id, in the epoch milliseconds that loadDay compares with
     * System.currentTimeMillis. A missing entry counts as time 0, so the cache reads as stale.
     */
    public final LinkedHashMap<Long, Long> fetchTimes = new LinkedHashMap<>();

    public EpgViewModel(ContentRepository content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        MutableStateFlow state = StateFlowKt.MutableStateFlow(EpgLoadingState.INSTANCE);
        this.uiState = state;
        // Both fields refer to the same state object, so an update through uiState is seen through
        // uiStateFlow.
        this.uiStateFlow = state;
    }

    /**
     * A cache at most 60000 ms old is fresh. Fetched at 10000 and checked at 65000 gives 55000,
     * fresh; checked at 75000 gives 65000, stale. With no cached screen, the state goes to loading
     * and a fetch always starts, whatever forceRefresh is.
     */
    public final void loadDay(long channelId, boolean forceRefresh) {
        long now = System.currentTimeMillis();
        EpgScreen cached = this.dayCache.get(channelId);
        boolean cacheFresh = false;
        if (cached != null) {
            Long ts = this.fetchTimes.get(channelId);
            cacheFresh = (now - (ts != null ? ts.longValue() : 0L)) <= 60000;
        }
        if (cached != null) {
            this.uiState.setValue(new SuccessResult(cached));
            // A cached day is shown; it is only refetched when stale and a refresh is allowed
            if (cacheFresh || !forceRefresh) {
                return;
            }
        } else {
            this.uiState.setValue(EpgLoadingState.INSTANCE);
        }
        // The counter is raised before launching, so each job gets a distinct number. The job also
        // receives the cached screen, possibly null, and forceRefresh.
        long seq = this.loadCounter + 1;
        this.loadCounter = seq;
        Function2 action = (scope, continuation) -> new EpgFetchJob(cached, this, channelId, forceRefresh, seq).invoke((kotlin.coroutines.Continuation) continuation);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, action);
    }

    /**
     * Acts only on a SuccessResult. It keeps the same day list, swaps in the new key, and sets no
     * new state when the key already matches.
     */
    public final void selectDay(String dayKey) {
        Intrinsics.checkNotNullParameter(dayKey, "dayKey");
        MutableStateFlow state = this.uiState;
        Object update_result = state.getValue();
        if (update_result instanceof SuccessResult) {
            if (!Intrinsics.areEqual(((EpgScreen) ((SuccessResult) update_result).data).selectedDayKey, dayKey)) {
                state.setValue(new SuccessResult(new EpgScreen(dayKey, ((EpgScreen) ((SuccessResult) update_result).data).days)));
            }
        }
    }

    /**
     * Falls back to EmptyList.INSTANCE when the state is not Success, when no group matches selectedDay, or
     * when that group's programs are null.
     */
    public final List currentPrograms() {
        Object current_result = this.uiState.getValue();
        if (!(current_result instanceof SuccessResult)) {
            return EmptyList.INSTANCE;
        }
        EpgScreen data = (EpgScreen) ((SuccessResult) current_result).data;
        EpgDay compute_result = null;
        // The first group whose key equals the selected key is the one used.
        Iterator iterator = data.days.iterator();
        while (iterator.hasNext()) {
            EpgDay group = (EpgDay) iterator.next();
            if (Intrinsics.areEqual(group.dayKey, data.selectedDayKey)) {
                compute_result = group;
                break;
            }
        }
        if (compute_result == null) {
            return EmptyList.INSTANCE;
        }
        List compute_result2 = compute_result.items;
        return compute_result2 == null ? EmptyList.INSTANCE : compute_result2;
    }

    /**
     * Groups programs into calendar days in EpgConfig.timeZone. Days are ordered by key, and the
     * result's selected day comes from the last group.
     */
    public static final EpgScreen buildDays(EpgViewModel viewModel, List programs) {
        TimeZone zone = EpgConfig.timeZone;
        Intrinsics.checkNotNullParameter(programs, "programs");
        // Formatters are created on each call with the zone set; SimpleDateFormat is not
        // thread-safe. The yyyy-MM-dd key pattern makes string order match date order.
        DateFormat dayKeyFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dayKeyFmt.setTimeZone(zone);
        DateFormat dayLabelFmt = new SimpleDateFormat("MM-dd EEE", Locale.getDefault());
        dayLabelFmt.setTimeZone(zone);
        LinkedHashMap grouped = new LinkedHashMap();
        // Sorting by start first puts each day's list in start order, so its first item is that
        // day's earliest program.
        for (Object item : CollectionsKt.sortedWith(programs, Comparator.comparingLong((EpgProgram p) -> p.start))) {
            EpgProgram it = (EpgProgram) item;
            // start is already in epoch milliseconds.
            long timeMillis = it.start;
            // Keys depend on the zone. A program at 23:30 and one at 00:30 the next day in that
            // zone fall under two keys even though they are an hour apart.
            String key = dayKeyFmt.format(new Date(timeMillis));
            Object value = grouped.get(key);
            if (value == null) {
                ArrayList value2 = new ArrayList();
                grouped.put(key, value2);
                value = value2;
            }
            ((List) value).add(item);
        }
        // The TreeMap re-sorts days by key string, which for yyyy-MM-dd keys is chronological
        // order.
        TreeMap sortedDays = new TreeMap(grouped);
        ArrayList groups = new ArrayList(sortedDays.size());
        Iterator it2 = sortedDays.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            String key2 = (String) entry.getKey();
            List value3 = (List) entry.getValue();
            Intrinsics.checkNotNull(key2);
            Intrinsics.checkNotNull(value3);
            // The label is taken from the day's earliest program, in the same zone: month-day
            // followed by the weekday name in the default locale.
            long timeMillis2 = ((EpgProgram) CollectionsKt.first(value3)).start;
            String weekdayLabel = dayLabelFmt.format(new Date(timeMillis2));
            Intrinsics.checkNotNullExpressionValue(weekdayLabel, "format(...)");
            groups.add(new EpgDay(key2, weekdayLabel, value3));
        }
        // The latest day is selected. With no programs there are no groups, the selected key is
        // empty, and currentPrograms finds no matching group.
        EpgDay last = (EpgDay) CollectionsKt.lastOrNull(groups);
        String t = last != null ? last.dayKey : null;
        if (t == null) {
            t = "";
        }
        return new EpgScreen(t, groups);
    }
}
