package app.playback;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import j5.a_2;
import k5.i_2;
import W4.m_2;

/**
 * Forwards to updateCategorySelection with the captured views and category. Every variant value
 * does the same thing.
 */
public final class CategorySelectionAction extends i_2 implements a_2 {
    public final LinearLayout container;
    public final TextView label;
    public final String category;
    public final int variant;
    public final PlayerActivity activity;

    @Override // j5.a_2
    public final Object b() {
        switch (this.variant) {
            case 0:
            default:
                this.activity.updateCategorySelection(this.container, this.label, this.category);
                return m_2.a;
        }
    }

    public CategorySelectionAction(PlayerActivity playerActivity, LinearLayout linearLayout, TextView textView, String str, int i) {
        super(0);
        this.variant = i;
        this.activity = playerActivity;
        this.container = linearLayout;
        this.label = textView;
        this.category = str;
    }
}
