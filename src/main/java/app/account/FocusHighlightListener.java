/*
 * On each row attached to the list, it turns off the default focus highlight through the fragment;
 * detaching a row does nothing.
 */
package app.account;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class FocusHighlightListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final MeFragment fragment;

    public FocusHighlightListener(MeFragment meFragment) {
        this.fragment = meFragment;
    }

    public void onChildViewAttachedToWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "child");
        this.fragment.disableDefaultFocusHighlight(view);
    }

    public void onChildViewDetachedFromWindow(View view) {
        Intrinsics.checkNotNullParameter(view, "child");
    }
}
