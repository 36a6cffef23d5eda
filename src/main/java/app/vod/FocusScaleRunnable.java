/*
 * Runs a short scale animation on a grid item's root layout. When the animation ends, it queues a
 * TaskDispatcher built from the adapter and the item.
 */
package app.vod;

import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import app.coroutines.TaskDispatcher;
import app.model.VodItem;

public final class FocusScaleRunnable implements Runnable {
    public final PlainViewHolder holder;
    public final float scale;
    public final VodGridAdapter adapter;
    public final VodItem viewModel;

    public FocusScaleRunnable(PlainViewHolder plainViewHolder, float scale, VodGridAdapter vodGridAdapter, VodItem vodItem) {
        this.holder = plainViewHolder;
        this.scale = scale;
        this.adapter = vodGridAdapter;
        this.viewModel = vodItem;
    }

    @Override
    public final void run() {
        PlainViewHolder plainViewHolder = this.holder;
        VodGridAdapter vodGridAdapter = this.adapter;
        VodItem vodItem = this.viewModel;
        // The binding root must be a FrameLayout because it is cast before being animated.
        ViewPropertyAnimator viewPropertyAnimatorAnimate = ((FrameLayout) plainViewHolder.binding.root).animate();
        float targetScale = this.scale;
        // The end action runs only when the 80 ms animation finishes, so the dispatcher runs after
        // the view has reached the target scale.
        viewPropertyAnimatorAnimate.scaleX(targetScale).scaleY(targetScale).setDuration(80L).withEndAction(new TaskDispatcher(vodGridAdapter, 4, vodItem)).start();
    }
}
