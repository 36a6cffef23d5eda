/*
 * Sends focus changes to one of three behaviours chosen by mode: EPG programme rows, VOD episode
 * items, or KTV song action buttons. Fields are stored untyped and cast back per mode, so the
 * constructor arguments must match the types the chosen mode expects. The KTV mode does its own
 * work, resizing the button, setting its elevation and possibly updating the controller's heading.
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

import app.model.VodDetail;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.ActionRowHolder;
import com.dralera.client.ui.ktv.KtvSongListController;
import com.dralera.client.ui.ktv.SongRow;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeHandler implements View.OnFocusChangeListener {

    // Selects which screen's focus handling this listener performs
    public final int mode;
    public final Object icon;
    public final Object textView;
    public final KeyEvent.Callback view;
    public final Object owner;
    public final Object holder;

    /**
     * Constructor for KTV action buttons; it always uses mode 2, which is handled by the default
     * branch.
     */
    public FocusChangeHandler(TextView textView, Drawable icon, View view, KtvSongListController owner, ActionRowHolder holder) {
        this.mode = 2;
        this.textView = textView;
        this.icon = icon;
        this.view = view;
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * The parameter order here (icon, textView, view, owner, holder, mode) differs from the KTV
     * constructor's order.
     */
    public FocusChangeHandler(Object icon, Object textView, KeyEvent.Callback view, Object owner, Object holder, int mode) {
        this.mode = mode;
        this.icon = icon;
        this.textView = textView;
        this.view = view;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Fields are copied to locals once, and each branch then casts them to what its handler
        // needs.
        KeyEvent.Callback viewRef = this.view;
        Object textViewRef = this.textView;
        Object holderRef = this.holder;
        Object ownerRef = this.owner;
        Object iconRef = this.icon;
        switch (this.mode) {
            case 0:
                EpgViewModel viewModel = (EpgViewModel) ownerRef;
                EpgDay day = (EpgDay) holderRef;
                EpgActivity.onProgramFocusChanged((EpgActivity) iconRef, (TextView) textViewRef, (LinearLayout) viewRef, viewModel, day, view, hasFocus);
                return;
            case 1:
                List episodes = (List) ownerRef;
                ArrayList selected = (ArrayList) holderRef;
                // The fields reach the VOD handler in a different order: icon becomes the map,
                // textView the detail and view the activity.
                VodDetailActivity.onEpisodeFocusChanged((HashMap) iconRef, (VodDetail) textViewRef, (VodDetailActivity) viewRef, episodes, selected, view, hasFocus);
                return;
            default:
                Drawable drawable = (Drawable) iconRef;
                Intrinsics.checkNotNullParameter(drawable, "$icon");
                KtvSongListController controller = (KtvSongListController) ownerRef;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                ActionRowHolder holder = (ActionRowHolder) holderRef;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Focused buttons show their label; unfocused ones collapse to the icon
                TextView label = (TextView) textViewRef;
                label.setText(hasFocus ? label.getContentDescription() : null);
                label.setCompoundDrawables(hasFocus ? null : drawable, null, null, null);
                ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
                // A width of -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The unfocused width is 40
                // dp converted to pixels, so density 2.0 gives 80.5, which truncates to 80.
                layoutParams.width = hasFocus ? -2 : (int) ((40 * label.getResources().getDisplayMetrics().density) + 0.5f);
                label.setLayoutParams(layoutParams);
                View target = (View) viewRef;
                // Elevation follows whether the target view holds focus right now, not the
                // hasFocus argument, and is applied only on API 21 and above.
                float alpha = target.hasFocus() ? 1.0f : 0.0f;
                if (Build.VERSION.SDK_INT >= 21) {
                    ViewCompat.setZ(target, alpha);
                }
                if (hasFocus && !controller.focusLocked) {
                    // getOrNull returns null for an out-of-range index, so a stale row skips the
                    // heading update; focusLocked suppresses the update altogether.
                    SongRow row = (SongRow) CollectionsKt.getOrNull(controller.items, holder.b());
                    if (row != null) {
                        controller.setHeading(row.heading);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
