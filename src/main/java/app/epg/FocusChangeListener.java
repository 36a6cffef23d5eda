/*
 * Sends focus changes to a handler chosen by kind. Kind 0 goes to the EPG day handler, kind 1 to
 * the VOD detail item handler, and any other kind to a built-in handler for KTV action buttons.
 * The five captured objects are cast back for each kind, so each must be built with the matching
 * types. The KTV handler widens a focused button to show its label and shrinks an unfocused one to
 * its icon. It also raises the container while the container holds focus, and reports the focused
 * action to the adapter unless the adapter's selection is locked.
 */
package app.epg;

import androidx.core.view.ViewCompat;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.DetailSource;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.KtvActionAdapter;
import com.dralera.client.ui.ktv.KtvItem;
import com.dralera.client.ui.ktv.KtvItemHolder;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final KeyEvent.Callback third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Note the parameter order: second comes before first, while the rest follow their names.
     */
    public FocusChangeListener(Object second, Object first, KeyEvent.Callback third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Builds kind 2, the KTV case, which onFocusChange reaches through its default branch.
     */
    public FocusChangeListener(TextView textView, Drawable drawable, View view, KtvActionAdapter ktvActionAdapter, KtvItemHolder ktvItemHolder) {
        this.kind = 2;
        this.first = textView;
        this.second = drawable;
        this.third = view;
        this.fourth = ktvActionAdapter;
        this.fifth = ktvItemHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocused) {
        switch (this.kind) {
            case 0:
                EpgActivity.onDayFocusChange((EpgActivity) this.second, (TextView) this.first, (LinearLayout) this.third, (EpgViewModel) this.fourth, (DayGroup) this.fifth, view, isFocused);
                return;
            case 1:
                VodDetailActivity.onItemFocusChange((HashMap) this.second, (DetailSource) this.first, (VodDetailActivity) this.third, (List) this.fourth, (ArrayList) this.fifth, view, isFocused);
                return;
            default:
                Drawable iconDrawable = (Drawable) this.second;
                KtvItemHolder holder = (KtvItemHolder) this.fifth;
                Intrinsics.checkNotNullParameter(iconDrawable, "$icon");
                KtvActionAdapter adapter = (KtvActionAdapter) this.fourth;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                TextView textView = (TextView) this.first;
                // Focused: show the label without icon; unfocused: icon only at 40dp width
                textView.setText(isFocused ? textView.getContentDescription() : null);
                textView.setCompoundDrawables(isFocused ? null : iconDrawable, null, null, null);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                ViewGroup.LayoutParams lp = layoutParams;
                // -2 is WRAP_CONTENT. The unfocused width converts 40dp to pixels: density 2.0
                // gives 80.5, truncated to 80 px.
                lp.width = isFocused ? -2 : (int) (40 * textView.getResources().getDisplayMetrics().density + 0.5F);
                textView.setLayoutParams(layoutParams);
                View container = (View) this.third;
                // Z follows whether the container holds focus itself or in any child, not this
                // view's own focus flag.
                float raise = container.hasFocus() ? 1.0F : 0.0F;
                if (Build.VERSION.SDK_INT >= 21) {
                    ViewCompat.setZ(container, raise);
                }
                if (isFocused && !adapter.selectionLocked) {
                    // getOrNull returns null when the index from holder.b() is outside items; in
                    // that case nothing is reported.
                    KtvItem item = (KtvItem) CollectionsKt.getOrNull(adapter.items, holder.b());
                    if (item != null) {
                        adapter.onActionFocused(item.action);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
