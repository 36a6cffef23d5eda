/*
 * Sends key events to a handler chosen by kind and returns true only when that handler consumes
 * the key. Kinds 2, 3 and any other unlisted kind forward to static handlers on an activity or
 * fragment. Kind 0 passes vertical D-pad presses to an adapter callback. Kind 1 notifies a button
 * helper on key down without consuming the key. Kind 4 passes the up key to a section adapter
 * callback.
 */
package app.epg;

import startup.ButtonUtils;

import app.vod.SectionAdapter;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KeyListener implements View.OnKeyListener {
    public final int kind;
    public final Object target;

    public KeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                AdapterHost adapter = (AdapterHost) this.target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // 0 is KeyEvent.ACTION_DOWN. Key-up events, and every event while keyLocked is
                // set, go unconsumed.
                if (!adapter.keyLocked && event.getAction() == 0) {
                    // Only DPAD up/down are passed to the handler
                    boolean z = keyCode == 19 || keyCode == 20;
                    Function1 handler = adapter.onVerticalKey;
                    // The key is consumed only when it is up or down, a handler is set and the
                    // handler returns true. Short-circuiting means keyCode 21 returns false
                    // without calling the handler.
                    return z && handler != null && (Boolean) handler.invoke(keyCode);
                }
                return false;
            case 1:
                Button button = (Button) this.target;
                Intrinsics.checkNotNullParameter(button, "$button");
                if (event.getAction() == 0) {
                    ButtonUtils.handleKeyDown(button);
                    // Returns false even after handling, so the button still runs its own key-down
                    // processing.
                    return false;
                }
                return false;
            case 2:
                return AuroraVodActivity.onTextKey((TextView) this.target, v, keyCode, event);
            case 3:
                return VodCategoryPlaylistFragment.onSetupListKey((VodCategoryPlaylistFragment) this.target, v, keyCode, event);
            case 4:
                SectionAdapter sectionAdapter = (SectionAdapter) this.target;
                Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                // Only DPAD up (19) on key down reaches onUpKey. With no handler set, the key is
                // not consumed.
                if (event.getAction() == 0 && keyCode == 19) {
                    Function0 upHandler = sectionAdapter.onUpKey;
                    return upHandler != null && (Boolean) upHandler.invoke();
                }
                return false;
            default:
                return CorexHomeActivity.onHomeKey((CorexHomeActivity) this.target, v, keyCode, event);
        }
    }
}
