/*
 * Lets one three-argument Lambda class serve two activities, chosen by caseId. Case 0 treats the
 * arguments as card, password and result callback and hands them to BlockingActivity.doRecharge.
 * Any other case treats them as a channel and two positions from the PlayerActivity channel menu,
 * updates the menu position and, in preview mode, schedules that channel's EPG.
 */
package app.ui.block;

import app.model.Channel;

import app.repo.CatchupTarget;
import app.repo.PlaybackTarget;


import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;



public final class RechargeOrPreviewAction extends Lambda implements Function3 {
    public final int caseId;
    public final BaseActivity activity;

    public RechargeOrPreviewAction(BaseActivity baseActivity, int caseId) {
        // Arity 3 matches Function3's invoke(Object, Object, Object).
        super(3);
        this.caseId = caseId;
        this.activity = baseActivity;
    }

    @Override // Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.caseId) {
            case 0:
                String str = (String) obj;
                String str2 = (String) obj2;
                Function2 onResult = (Function2) obj3;
                Intrinsics.checkNotNullParameter(str, "card");
                Intrinsics.checkNotNullParameter(str2, "pw");
                Intrinsics.checkNotNullParameter(onResult, "onResult");
                ((BlockingActivity) this.activity).doRecharge(str, str2, onResult);
                return Unit.INSTANCE;
            default:
                Channel channel = (Channel) obj;
                int iIntValue = ((Number) obj2).intValue();
                int iIntValue2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(channel, "ch");
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                playerActivity.updateChannelMenuPosition(iIntValue, iIntValue2);
                // The focused position is remembered only outside preview mode, so it keeps the
                // value it had before preview was entered.
                if (!playerActivity.previewMode) {
                    playerActivity.previewFocusedChannelPosition = iIntValue;
                }
                if (playerActivity.previewMode) {
                    PlaybackTarget playbackTarget = playerActivity.target;
                    CatchupTarget catchupTarget = null;
                    if (playbackTarget == null) {
                        // target is a late-initialised property, and reading it before it is set
                        // throws UninitializedPropertyAccessException here.
                        Intrinsics.throwUninitializedPropertyAccessException("target");
                        throw null;
                    }
                    if (playbackTarget instanceof CatchupTarget) {
                        catchupTarget = (CatchupTarget) playbackTarget;
                    }
                    // The EPG is skipped only when a catchup focus is pending for a different
                    // channel. For example, with the flag pending and a catchup channelId of 7,
                    // channel 9 is skipped, while channel 7 is scheduled with true. Any
                    // non-catchup target, or no pending flag, always schedules.
                    if (!playerActivity.pendingCatchupProgramFocusOnOpen || catchupTarget == null || catchupTarget.channelId == channel.getId()) {
                        playerActivity.schedulePreviewChannelEpg(channel, playerActivity.pendingCatchupProgramFocusOnOpen);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
