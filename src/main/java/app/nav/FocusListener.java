/*
 * One focus-change listener shared by many screens: kind picks a branch and target holds the
 * object that branch casts and works on. Several branches pass the change to a static handler on
 * an activity. Others act directly: kind 1 outlines a channel cover, kind 5 updates a list item
 * and notifies its adapter's callbacks, and kind 8 swaps a catch-up background. Target must match
 * the type its kind casts to, or the cast fails on the first focus change.
 */
package app.nav;

import app.player.ChannelViewHolder;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.vod.VodListAdapter;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.CorexShareDeviceActivity;
import com.dralera.client.ui.itv.ItvViewHelpers;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import kotlin.jvm.functions.Function1;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    /**
     * Owner object for the chosen branch; its required type depends on kind.
     */
    public final Object target;

    public FocusListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                MainActivity.handleTopActionFocusChange((MainActivity) obj, view, z);
                return;
            case 1:
                // 获得焦点时给封面加白色描边
                ImageView imageView = ((ChannelViewHolder) obj).coverView;
                GradientDrawable drawable = null;
                if (z) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    // Corner radius 10 dp and stroke 2 dp are converted to pixels with the display
                    // density; at density 2.0 this gives a 20 px radius and a 4 px stroke.
                    float f = 10;
                    Resources resources = imageView.getResources();
                    gradientDrawable.setCornerRadius(f * resources.getDisplayMetrics().density);
                    // Fill 0 is fully transparent so only the stroke shows; stroke color -1 is
                    // opaque white.
                    gradientDrawable.setColor(0);
                    float strokeWidth = 2;
                    Resources resources2 = imageView.getResources();
                    gradientDrawable.setStroke((int) (strokeWidth * resources2.getDisplayMetrics().density), -1);
                    drawable = gradientDrawable;
                }
                // On focus loss drawable stays null, which clears the foreground.
                imageView.setForeground(drawable);
                return;
            case 2:
                LoginActivity.onFieldFocusChange((LoginActivity) obj, view, z);
                return;
            case 3:
                SubscriptionPaymentActivity.onOptionFocusChange((SubscriptionPaymentActivity) obj, view, z);
                return;
            case 4:
                AuroraVodActivity.onItemFocusChange((AuroraVodActivity) obj, view, z);
                return;
            case 5:
                VodListAdapter adapter = (VodListAdapter) obj;
                // In compact mode, focusing an item also selects it. The position comes from the
                // parent RecyclerView, and the callback is skipped if the view is not a direct
                // child or has no adapter position (-1).
                if (adapter.compact && z) {
                    ViewParent parent = view.getParent();
                    RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                    int position = recyclerView != null ? recyclerView.getChildAdapterPosition(view) : -1;
                    if (position != -1) {
                        Function1 callback = adapter.onItemSelected;
                        if (callback != null) {
                            callback.invoke(position);
                        }
                    }
                }
                // onFocusChanged receives the view only when focus is gained, never on loss.
                if (z) {
                    Function1 callback2 = adapter.onFocusChanged;
                    if (callback2 != null) {
                        callback2.invoke(view);
                    }
                }
                view.setSelected(z);
                // The lookup result is used without a null check, so every item layout given this
                // listener must contain this view.
                View viewFocusIndicator = view.findViewById(2131363067);
                viewFocusIndicator.setAlpha(z ? 1.0f : 0.0f);
                if (z) {
                    viewFocusIndicator.bringToFront();
                }
                // Focused items jump to 1.03 scale with no animation. Cancelling any running
                // animation first keeps it from overwriting the scale set here.
                float f2 = z ? 1.03f : 1.0f;
                view.animate().cancel();
                view.setScaleX(f2);
                view.setScaleY(f2);
                return;
            case 6:
                X2.c_2 clearDelegate = (X2.c_2) obj;
                clearDelegate.t(clearDelegate.u());
                return;
            case 7:
                X2.h hVar = (X2.h) obj;
                hVar.l = z;
                hVar.q();
                if (!z) {
                    hVar.t(false);
                    hVar.m = false;
                }
                return;
            case 8:
                CorexCatchupActivity catchupActivity = (CorexCatchupActivity) obj;
                // Each gain loads a drawable from the activity again; each loss removes the
                // background.
                view.setBackground(z ? ItvViewHelpers.loadCatchupDrawable(catchupActivity) : null);
                return;
            case 9:
                CorexHomeActivity.onTabFocusChange((CorexHomeActivity) obj, view, z);
                return;
            default:
                CorexShareDeviceActivity.handleChooserItemFocusChange((CorexShareDeviceActivity) obj, view, z);
                return;
        }
    }
}
