/*
 * D-pad key listener for two kinds of owner. For a SectionAdapter item it keeps focus on the item
 * at either end of the row; for PlayerActivity it forwards every key to handleItemKey with the
 * stored position. Kinds 0 and 1 run the same code, and every other kind goes to PlayerActivity.
 */
package app.vod;


import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class KeyNavigationListener implements View.OnKeyListener {

    public final int kind;

    public final int position;

    public final Object owner;

    /**
     * Arguments come as position, adapter, kind. Kind must be 0 or 1, because any other value
     * reaches default, which casts owner to PlayerActivity and fails with a ClassCastException.
     */
    public KeyNavigationListener(int i, SectionAdapter sectionAdapter, int i2) {
        this.kind = i2;
        this.position = i;
        this.owner = sectionAdapter;
    }

    /**
     * Always sets kind 2, so onKey takes the default branch.
     */
    public KeyNavigationListener(PlayerActivity playerActivity, int position) {
        this.kind = 2;
        this.owner = playerActivity;
        this.position = position;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0:
                {
                    SectionAdapter sectionAdapter = (SectionAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                    int action = event.getAction();
                    boolean handled = false;
                    // 0 is ACTION_DOWN, so key-up events return false; 21 and 22 are DPAD_LEFT and
                    // DPAD_RIGHT. Example: with 5 items the last index is 4, so right at 4
                    // requests focus and returns true, while right at 2 or left at 3 returns
                    // false.
                    if (action == 0) {
                        int position = this.position;
                        // Left on the first item or right on the last one keeps focus in place.
                        if (keyCode == 21 && position == 0) {
                            v.requestFocus();
                        } else {
                            // Any other key, or right away from a position other than
                            // CollectionsKt.getLastIndex(items), returns false so normal focus search runs.
                            if (keyCode != 22 || position != CollectionsKt.getLastIndex(sectionAdapter.getItems())) {
                                return handled;
                            }
                            v.requestFocus();
                        }
                        handled = true;
                    }
                    return handled;
                }
            case 1:
                {
                    // Identical to kind 0; the two kinds differ only in their value.
                    SectionAdapter sectionAdapter = (SectionAdapter) this.owner;
                    Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                    int action = event.getAction();
                    boolean handled = false;
                    if (action == 0) {
                        int position = this.position;
                        if (keyCode == 21 && position == 0) {
                            v.requestFocus();
                        } else {
                            if (keyCode != 22 || position != CollectionsKt.getLastIndex(sectionAdapter.getItems())) {
                                return handled;
                            }
                            v.requestFocus();
                        }
                        handled = true;
                    }
                    return handled;
                }
            default:
                return PlayerActivity.handleItemKey((PlayerActivity) this.owner, this.position, v, keyCode, event);
        }
    }
}
