/*
 * Key listener for the Me screen that forwards each key event on a view to one of eleven
 * MeFragment handlers selected by mode.
 */
package app.account;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class MeKeyListener implements View.OnKeyListener {
    public final int mode;
    public final MeFragment fragment;

    public MeKeyListener(MeFragment meFragment, int i) {
        this.mode = i;
        this.fragment = meFragment;
    }

    /**
     * The handler's boolean is returned directly: true marks the key consumed, while false lets
     * default handling, such as focus movement, go on.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        int i = this.mode;
        MeFragment meFragment = this.fragment;
        // Modes 0 to 9 have fixed handlers and any other value reaches handleDpadKey2; onKey fires
        // for both key down and key up, so each handler sees two calls per press.
        switch (i) {
            case 0:
                return MeFragment.onDpadKeyNav71(meFragment, view, keyCode, event);
            case 1:
                return MeFragment.onDpadKeyNav72(meFragment, view, keyCode, event);
            case 2:
                return MeFragment.onDpadKeyNav73(meFragment, view, keyCode, event);
            case 3:
                return MeFragment.handleSelectorKey(meFragment, view, keyCode, event);
            case 4:
                return MeFragment.onDpadKeyNav75(meFragment, view, keyCode, event);
            case 5:
                return MeFragment.onDpadKeyNav76(meFragment, view, keyCode, event);
            case 6:
                return MeFragment.onDpadKeyNavigate(meFragment, view, keyCode, event);
            case 7:
                return MeFragment.onDpadKeyNav78(meFragment, view, keyCode, event);
            case 8:
                return MeFragment.handleDpadKey(meFragment, view, keyCode, event);
            case 9:
                return MeFragment.onInputModeDpadKey(meFragment, view, keyCode, event);
            default:
                return MeFragment.handleDpadKey2(meFragment, view, keyCode, event);
        }
    }
}
