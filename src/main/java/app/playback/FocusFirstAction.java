/*
 * No-argument callback that moves focus on the live player screen. A flag captured at construction
 * sends focus either to the category list in the activity's view binding or to the channel
 * currently playing. Both switch branches do exactly the same thing, so the variant value does not
 * change behaviour.
 */
package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.PlayerScreenBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FocusFirstAction extends Lambda implements Function0 {
    public final int variant;
    public final boolean focusList;
    public final PlayerActivity activity;

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // When focusList is true the category list in the binding takes focus; otherwise
                // the activity focuses the currently playing channel.
                if (this.focusList) {
                    PlayerScreenBinding playerScreenBinding = this.activity.b;
                    // A null binding means the activity's b property has not been assigned yet.
                    // That case throws Kotlin's uninitialized-property exception naming b instead
                    // of going on.
                    if (playerScreenBinding != null) {
                        playerScreenBinding.categoryList.requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        // Unreachable, since the call above always throws.
                        throw null;
                    }
                } else {
                    this.activity.focusCurrentlyPlayingChannel();
                }
                return Unit.INSTANCE;
            default:
                if (this.focusList) {
                    PlayerScreenBinding playerScreenBinding2 = this.activity.b;
                    if (playerScreenBinding2 != null) {
                        playerScreenBinding2.categoryList.requestFocus();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                } else {
                    this.activity.focusCurrentlyPlayingChannel();
                }
                return Unit.INSTANCE;
        }
    }

    public FocusFirstAction(boolean z, PlayerActivity playerActivity, int i) {
        super(0);
        this.variant = i;
        this.focusList = z;
        this.activity = playerActivity;
    }
}
