/*
 * Suspend lambda that maps each title in a list to the initials the search activity calculates for
 * it, and returns an insertion-ordered map. invoke creates a fresh copy bound to the given
 * continuation and runs it at once. The work itself never suspends.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TitleInitialsMapper extends SuspendLambda implements Function2<Object, Object, Object> {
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
        TitleInitialsMapper titleInitialsMapper = (TitleInitialsMapper) create(coroutineScope2, (Continuation) continuation);
        return titleInitialsMapper.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SearchActivity activity = this.activity;
        // create reuses the same title list and activity, and it does not store the scope
        // argument.
        return new TitleInitialsMapper((ArrayList) titles, activity, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Capacity is sized for the list so the map avoids rehashing, with a floor of 16; for
        // example, 3 titles still get a capacity of 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(titles, 10));
        Map initials = new LinkedHashMap((capacity < 16 ? 16 : capacity));
        for (Object title : titles) {
            // A duplicate title keeps a single entry, which holds the initials from its last
            // occurrence at the position of its first.
            initials.put(title, activity.calculateTitleInitials((String) title));
        }
        return initials;
    }
}
