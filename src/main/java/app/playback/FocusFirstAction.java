package app.playback;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.PlayerScreenBinding;
import j5.a_2;
import k5.h;
import k5.i_2;
import W4.m_2;

/**
 * Moves focus to the category list when focusList is set, otherwise to the channel now playing.
 * Both variants behave identically.
 */
public final class FocusFirstAction extends i_2 implements a_2 {
    public final int variant;
    public final boolean focusList;
    public final PlayerActivity activity;

    @Override // j5.a_2
    public final Object b() {
        switch (this.variant) {
            case 0:
                if (this.focusList) {
                    PlayerScreenBinding playerScreenBinding = this.activity.b;
                    // A null binding throws instead of skipping the focus request.
                    if (playerScreenBinding != null) {
                        playerScreenBinding.categoryList.requestFocus();
                    } else {
                        h.s("b");
                        throw null;
                    }
                } else {
                    this.activity.focusCurrentlyPlayingChannel();
                }
                return m_2.a;
            default:
                if (this.focusList) {
                    PlayerScreenBinding playerScreenBinding2 = this.activity.b;
                    if (playerScreenBinding2 != null) {
                        playerScreenBinding2.categoryList.requestFocus();
                    } else {
                        h.s("b");
                        throw null;
                    }
                } else {
                    this.activity.focusCurrentlyPlayingChannel();
                }
                return m_2.a;
        }
    }

    public FocusFirstAction(boolean z, PlayerActivity playerActivity, int i) {
        super(0);
        this.variant = i;
        this.focusList = z;
        this.activity = playerActivity;
    }
}
