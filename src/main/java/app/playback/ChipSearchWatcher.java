/*
 * Watches an EditText and, after each change, may run LiveFragment's inline password check for one
 * category chip. All eight values are captured at construction and passed to that check unchanged;
 * nothing is written back here. The check runs only when the enabled flag is set, a category key
 * is present, that key differs from the fragment's unlocked key, and the container is visible.
 */
package app.playback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ChipSearchWatcher implements TextWatcher {
    public final boolean checkEnabled;
    public final String categoryKey;
    public final LiveFragment fragment;
    public final View container;
    public final String categoryLabel;
    public final EditText passwordInput;
    public final List chips;
    public final String password;

    @Override
    public final void afterTextChanged(final Editable incorrectSummary) {
        if (this.checkEnabled) {
            // A null key, or a category the fragment already records as unlocked, skips the check,
            // so typing inside an unlocked category does nothing.
            if (this.categoryKey != null && !Intrinsics.areEqual(fragment.unlockedCategoryKey, categoryKey)) {
                // 0 is View.VISIBLE; a hidden or gone container means the password box isn't on
                // screen, so no check runs.
                if (container.getVisibility() == 0) {
                    LiveFragment.rebuildChips$lambda$29$verifyInlinePasswordAndOpen(categoryLabel, fragment, categoryKey, passwordInput, chips, password);
                }
            }
        }
    }

    /**
     * Only afterTextChanged acts; this callback and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int h1, final int h2) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int h1, final int h2) {
    }

    public ChipSearchWatcher(final boolean status, final String string, final LiveFragment liveFragment, final View playerControlView, final String password, final EditText number, final ArrayList arrayList, final String dataStore) {
        this.checkEnabled = status;
        this.categoryKey = string;
        this.fragment = liveFragment;
        this.container = playerControlView;
        this.categoryLabel = password;
        this.passwordInput = number;
        this.chips = arrayList;
        this.password = dataStore;
    }
}
