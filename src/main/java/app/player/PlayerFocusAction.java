/*
 * A deferred focus step for the player screen, run as a Kotlin no-argument function. When
 * focusChannelList is set, it focuses the channel list view through the activity's layout binding.
 * Otherwise it asks the activity to focus the channel that is currently playing. Both kinds run
 * the same steps, so kind only tells instances apart.
 */
package app.player;

import app.databinding.PlayerLayoutBinding;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayerFocusAction extends Lambda implements Function0 {
    public final int kind;
    public final boolean focusChannelList;
    public final PlayerActivity activity;

    public PlayerFocusAction(boolean z, PlayerActivity playerActivity, int i) {
        super(0);
        this.kind = i;
        this.focusChannelList = z;
        this.activity = playerActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        PlayerActivity playerActivity = this.activity;
        boolean z = this.focusChannelList;
        switch (i) {
            case 0:
                if (z) {
                    // The binding must be set before invoke runs. If it is null, the Kotlin
                    // uninitialized-property exception naming b is thrown, rather than a
                    // NullPointerException.
                    PlayerLayoutBinding playerLayoutBinding = playerActivity.b;
                    if (playerLayoutBinding != null) {
                        playerLayoutBinding.channelListView.requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                } else {
                    playerActivity.focusCurrentlyPlayingChannel();
                }
                return Unit.INSTANCE;
            // Every kind other than 0 takes this branch, which repeats case 0 step for step.
            default:
                if (z) {
                    PlayerLayoutBinding playerLayoutBinding2 = playerActivity.b;
                    if (playerLayoutBinding2 != null) {
                        playerLayoutBinding2.channelListView.requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                } else {
                    playerActivity.focusCurrentlyPlayingChannel();
                }
                return Unit.INSTANCE;
        }
    }
}
