package app.databinding;

import android.widget.LinearLayout;

/** The Me page's extra card (layout_extra_card in fragment_me): its root only; hidden in this build. */
public final class MeExtraCardBinding {
    public final LinearLayout root;

    public MeExtraCardBinding(LinearLayout root) {
        this.root = root;
    }
}
