/*
 * Handles an index picked in a catch-up list. Kind 0 treats the index as a channel position,
 * stores that channel and loads its EPG. Any other kind treats it as a date position, stores the
 * date and reloads programs for the channel already selected. Each load runs as a coroutine on the
 * activity's lifecycle scope, so it is tied to the activity's lifecycle.
 */
package com.dralera.client.ui.itv;

import androidx.lifecycle.LifecycleOwnerKt;

import app.model.Channel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CatchupSelectionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final int kind;
    public final CorexCatchupActivity activity;

    public CatchupSelectionHandler(CorexCatchupActivity activity, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Integer index) {
        switch (this.kind) {
            case 0:
                // getOrNull gives null for an index outside channels. That clears selectedChannel
                // and skips the EPG load.
                activity.selectedChannel = CollectionsKt.getOrNull(activity.channels, index);
                Channel channel = activity.selectedChannel;
                if (channel != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CatchupEpgLoader(activity, channel).load(continuation));
                }
                return Unit.INSTANCE;
            default:
                Long date = CollectionsKt.getOrNull(activity.dates, index);
                // An out-of-range date index stores 0 instead of keeping the previous date. For
                // example, index 7 with five dates gives selectedDate 0.
                activity.selectedDate = date != null ? date : 0L;
                Channel selected = activity.selectedChannel;
                // Programs reload only if a channel was stored earlier through kind 0. A date
                // picked before any channel just records the date.
                if (selected != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CatchupProgramsLoader(activity, selected).load(continuation));
                }
                return Unit.INSTANCE;
        }
    }
}
