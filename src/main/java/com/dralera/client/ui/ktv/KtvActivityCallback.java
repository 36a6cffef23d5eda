/*
 * Handles two kinds of one-argument events for KtvActivity, chosen by caseIndex. An artist pick is
 * turned into an Artist and passed to the activity's select. A block event may send the user to
 * BlockingActivity and close this screen. Each call returns Unit.
 */
package com.dralera.client.ui.ktv;

import com.dralera.client.ui.block.BlockingActivity;

import app.model.ArtistInfo;
import app.ui.block.BlockReason;
import app.ui.block.BlockingLauncher;
import events.BlockEvent;
import events.ExpiredEvent;
import events.KickedEvent;
import events.SuspendedEvent;
import events.UpgradeEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KtvActivityCallback extends Lambda implements Function1 {
    public final int caseIndex;
    public final KtvActivity activity;

    public KtvActivityCallback(KtvActivity ktvActivity, int i) {
        super(1);
        this.caseIndex = i;
        this.activity = ktvActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ArtistInfo artistInfo = (ArtistInfo) obj;
                Intrinsics.checkNotNullParameter(artistInfo, "artist");
                this.activity.select(new Artist(artistInfo.id, artistInfo.name));
                return Unit.INSTANCE;
            // Every index other than 0 treats the argument as a BlockEvent.
            default:
                BlockEvent blockEvent = (BlockEvent) obj;
                Intrinsics.checkNotNullParameter(blockEvent, "event");
                BlockReason blockReason = null;
                // Events are matched by equals against four singleton instances. Any other event
                // leaves blockReason null, and nothing is launched or finished.
                if (blockEvent.equals(KickedEvent.INSTANCE)) {
                    blockReason = BlockReason.KICKED;
                } else if (blockEvent.equals(ExpiredEvent.INSTANCE)) {
                    blockReason = BlockReason.EXPIRED;
                } else if (blockEvent.equals(SuspendedEvent.INSTANCE)) {
                    blockReason = BlockReason.SUSPENDED;
                } else if (blockEvent.equals(UpgradeEvent.INSTANCE)) {
                    blockReason = BlockReason.UPGRADE;
                }
                if (blockReason != null) {
                    BlockingLauncher blockingLauncher = BlockingActivity.Companion;
                    KtvActivity ktvActivity = this.activity;
                    // Launching and finishing happen together only when a reason matched, so the
                    // activity is never closed without a blocking screen being started.
                    BlockingLauncher.launchForReason(blockingLauncher, ktvActivity, blockReason);
                    ktvActivity.finish();
                }
                return Unit.INSTANCE;
        }
    }
}
