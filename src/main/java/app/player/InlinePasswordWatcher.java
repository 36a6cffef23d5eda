/*
 * Text watcher for an inline category password field that re-runs LiveFragment's password check
 * after each edit while the category is still locked and its password box is on screen.
 */
package app.player;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class InlinePasswordWatcher implements TextWatcher {

    public final boolean enabled;

    public final String categoryKey;

    public final LiveFragment fragment;

    public final View passwordContainer;

    public final String expectedPassword;

    public final EditText passwordInput;

    public final List items;

    public final String label;

    public InlinePasswordWatcher(boolean enabled, String str, LiveFragment liveFragment, View view, String str2, EditText editText, ArrayList arrayList, String str3) {
        this.enabled = enabled;
        this.categoryKey = str;
        this.fragment = liveFragment;
        this.passwordContainer = view;
        this.expectedPassword = str2;
        this.passwordInput = editText;
        this.items = arrayList;
        this.label = str3;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // All four guards must hold: the watcher is enabled, a category key exists, that key is
        // not already the fragment's unlocked one, and the container is View.VISIBLE (0). Once the
        // category is unlocked, further typing does nothing.
        if (this.enabled && this.categoryKey != null && !Intrinsics.areEqual(this.fragment.unlockedCategoryKey, this.categoryKey) && this.passwordContainer.getVisibility() == 0) {
            LiveFragment.rebuildChips$lambda$29$verifyInlinePasswordAndOpen(this.expectedPassword, this.fragment, this.categoryKey, this.passwordInput, this.items, this.label);
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
