package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import collections.CapacityUtils;
import collections.IterableUtils;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import suspend.SuspendBlock;

/**
 * Maps each title to its initials and keeps the titles' order.
 */
public final class TitleInitialsMapper extends SuspendBlock implements Function2 {
    public final List titles;
    public final SearchActivity activity;

    public TitleInitialsMapper(ArrayList titles, SearchActivity activity, Continuation continuation) {
        super(2, continuation);
        this.titles = titles;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        CoroutineScope coroutineScope2 = (CoroutineScope) coroutineScope;
        // Each invoke makes a fresh instance, so a reused block never shares state.
        TitleInitialsMapper titleInitialsMapper = (TitleInitialsMapper) create((Continuation) continuation, coroutineScope2);
        return titleInitialsMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object originalCompletion) {
        SearchActivity activity = this.activity;
        return new TitleInitialsMapper((ArrayList) titles, activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        int capacity = CapacityUtils.mapCapacity(IterableUtils.count(titles));
        // Capacity never drops below 16, even for an empty title list.
        Map initials = new LinkedHashMap((capacity < 16 ? 16 : capacity));
        for (Object title : titles) {
            // A duplicate title keeps its first position. Its value is computed again and
            // overwritten.
            initials.put(title, activity.calculateTitleInitials((String) title));
        }
        return initials;
    }
}
