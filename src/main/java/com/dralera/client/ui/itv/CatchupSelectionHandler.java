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

/**
 * Index callback. Kind 0 selects a channel, and any other kind selects a date.
 */
public final class CatchupSelectionHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final int kind;
    public final CorexCatchupActivity activity;

    public CatchupSelectionHandler(CorexCatchupActivity corexCatchupActivity, int i9) {
        super(1);
        this.kind = i9;
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Unit invoke(Integer obj) {
        switch (this.kind) {
            case 0:
                int intValue = ((Number) obj).intValue();
                CorexCatchupActivity corexCatchupActivity = this.activity;
                // An out-of-range index sets selectedChannel to null, which clears the selection
                // and skips the EPG load.
                corexCatchupActivity.selectedChannel = (Channel) CollectionsKt.getOrNull(corexCatchupActivity.channels, intValue);
                Channel channel = corexCatchupActivity.selectedChannel;
                if (channel != null) {
                    // Uses the lifecycle scope, so the load is cancelled when the activity is
                    // destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CatchupEpgLoader(corexCatchupActivity, channel).load(continuation));
                }
                return Unit.INSTANCE;
            default:
                int intValue2 = ((Number) obj).intValue();
                CorexCatchupActivity corexCatchupActivity2 = this.activity;
                Long l9 = (Long) CollectionsKt.getOrNull(corexCatchupActivity2.dates, intValue2);
                // An out-of-range date index sets selectedDate to 0, yet programs still load for
                // the current channel.
                corexCatchupActivity2.selectedDate = l9 != null ? l9.longValue() : 0L;
                Channel channel2 = corexCatchupActivity2.selectedChannel;
                if (channel2 != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CatchupProgramsLoader(corexCatchupActivity2, channel2).load(continuation));
                }
                return Unit.INSTANCE;
        }
    }
}
