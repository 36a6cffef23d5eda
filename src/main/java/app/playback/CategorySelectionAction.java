/*
 * No-argument callback that asks the player activity to update the category selection for a
 * container, label and category name captured at construction, then returns Unit. Every variant
 * value, 0 included, takes the same single branch.
 */
package app.playback;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class CategorySelectionAction extends Lambda implements Function0 {
    public final LinearLayout container;
    public final TextView label;
    public final String category;
    public final int variant;
    public final PlayerActivity activity;

    @Override // Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
            default:
                this.activity.updateCategorySelection(this.container, this.label, this.category);
                return Unit.INSTANCE;
        }
    }

    public CategorySelectionAction(PlayerActivity playerActivity, LinearLayout linearLayout, TextView textView, String str, int i) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.variant = i;
        this.activity = playerActivity;
        this.container = linearLayout;
        this.label = textView;
        this.category = str;
    }
}
