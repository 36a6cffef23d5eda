/*
 * Handles one-argument callbacks for the home screen, chosen by kind. Kind 0 reads a launch intent
 * extra by key. Kind 1 opens a clicked hot poster. Any other kind reacts to a session event by
 * opening the blocking screen for the matching reason.
 */
package com.dralera.client.ui.itv;

import android.content.Intent;

import app.session.ExpiredEvent;
import app.session.KickedEvent;
import app.session.NormalEvent;
import app.session.SessionEvent;
import app.session.SuspendedEvent;
import app.session.UpgradeRequiredEvent;
import app.ui.block.BlockReason;
import app.ui.block.BlockingLauncher;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ItvHomeEventHandler extends Lambda implements Function1 {
    public final int kind;
    public final ItvHomeActivity activity;

    public ItvHomeEventHandler(ItvHomeActivity itvHomeActivity, int i9) {
        super(1);
        this.kind = i9;
        this.activity = itvHomeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "key");
                // Reads from the intent that started the activity, so extras added to it later are
                // seen only if that intent was replaced.
                String stringExtra = this.activity.getIntent().getStringExtra(str);
                if (stringExtra != null) {
                    String obj2 = StringsKt.trim(stringExtra).toString();
                    // Returns the trimmed value, or null when the extra is absent or all
                    // whitespace. For example, "  abc " gives "abc" and "   " gives null.
                    if (obj2 == null || StringsKt.isBlank(obj2)) {
                        obj2 = null;
                    }
                    return obj2;
                }
                return null;
            case 1:
                HotPosterItem hotPosterItem = (HotPosterItem) obj;
                Intrinsics.checkNotNullParameter(hotPosterItem, "item");
                boolean z8 = hotPosterItem.isAd;
                ItvHomeActivity itvHomeActivity = this.activity;
                // An ad opens its linkUrl in the web preview screen, and an ad without a link does
                // nothing. Non-ad posters open VOD details by id.
                if (z8) {
                    String str2 = hotPosterItem.linkUrl;
                    if (str2 != null) {
                        Intrinsics.checkNotNullParameter(itvHomeActivity, "context");
                        itvHomeActivity.startActivity(new Intent(itvHomeActivity, (Class<?>) ItvWebPreviewActivity.class).putExtra("extra_url", str2));
                    }
                } else {
                    itvHomeActivity.startActivity(new Intent(itvHomeActivity, (Class<?>) VodDetailActivity.class).putExtra("vod_id", hotPosterItem.id));
                }
                return Unit.INSTANCE;
            default:
                SessionEvent event = (SessionEvent) obj;
                Intrinsics.checkNotNullParameter(event, "event");
                // Events are compared with equals against singleton instances. Each of the four
                // blocking events opens BlockingActivity with its own BlockReason.
                boolean kicked = event.equals(KickedEvent.INSTANCE);
                ItvHomeActivity itvHomeActivity2 = this.activity;
                if (kicked) {
                    BlockingLauncher.launchForReason(BlockingActivity.Companion, itvHomeActivity2, BlockReason.KICKED);
                } else if (event.equals(ExpiredEvent.INSTANCE)) {
                    BlockingLauncher.launchForReason(BlockingActivity.Companion, itvHomeActivity2, BlockReason.EXPIRED);
                } else if (event.equals(SuspendedEvent.INSTANCE)) {
                    BlockingLauncher.launchForReason(BlockingActivity.Companion, itvHomeActivity2, BlockReason.SUSPENDED);
                } else if (event.equals(UpgradeRequiredEvent.INSTANCE)) {
                    BlockingLauncher.launchForReason(BlockingActivity.Companion, itvHomeActivity2, BlockReason.UPGRADE);
                } else {
                    // NormalEvent and any unmatched event leave the screen unchanged.
                    event.equals(NormalEvent.INSTANCE);
                }
                return Unit.INSTANCE;
        }
    }
}
