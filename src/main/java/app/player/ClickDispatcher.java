/*
 * Serves two click sources through one listener chosen by kind. Kind 0 forwards a VOD speed entry
 * click, with its two LinearLayouts, to PlayerActivity. Any other kind animates a VOD grid card.
 * The untyped owner, first and second fields change meaning with kind, so the constructor
 * arguments must match the types cast in onClick.
 */
package app.player;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.ItemBinding;
import app.model.VodItem;
import app.vod.FocusScaleRunnable;
import app.vod.PlainViewHolder;
import app.vod.VodGridAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ClickDispatcher implements View.OnClickListener {
    public final Object owner;
    public final float value;
    public final Object first;
    public final Object second;
    public final int kind;

    public ClickDispatcher(Object owner, float value, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.first = first;
        this.second = second;
    }

    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                PlayerActivity.clickVodSpeedEntry((PlayerActivity) this.owner, this.value, (LinearLayout) this.first, (LinearLayout) this.second, it);
                break;
            default:
                PlainViewHolder holder = (PlainViewHolder) this.owner;
                VodGridAdapter vodGridAdapter = (VodGridAdapter) this.first;
                float f = this.value;
                VodItem v = (VodItem) this.second;
                // These checks throw at once if any grid-card argument is null, before any
                // animation starts.
                Intrinsics.checkNotNullParameter(holder, "$h");
                Intrinsics.checkNotNullParameter(vodGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(v, "$v");
                ItemBinding toInt = holder.binding;
                FrameLayout frameLayout = (FrameLayout) toInt.root;
                // Cancelling the running animation first makes rapid clicks restart the 80 ms pop
                // to 1.05 scale instead of stacking; the end action then hands off to
                // FocusScaleRunnable.
                frameLayout.animate().cancel();
                frameLayout.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L)
                        .withEndAction(new FocusScaleRunnable(holder, f, vodGridAdapter, v)).start();
                break;
        }
    }
}
