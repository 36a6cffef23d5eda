package com.pelsatro.goddess.publics.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides the live screen's panels in and out; the listener hears when a slide has ended. */
public class ViewAnimator {
    /** Hears the end of a slide; the screens name it two ways, both are told. */
    public interface AnimationEndListener {
        default void onAnimationFinished() {}

        default void onAnimationEnd() {}
    }

    private static final long DURATION = 250L;
    private AnimationEndListener listener;

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    private void run(final View view, Animation animation, final int endVisibility) {
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {}

            @Override
            public void onAnimationEnd(Animation a) {
                view.setVisibility(endVisibility);
                if (listener != null) {
                    listener.onAnimationFinished();
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {}
        });
        view.startAnimation(animation);
    }

    /** Slides the view in from distance px to its left. */
    public void translateFrom(View view, int distance) {
        view.setVisibility(View.VISIBLE);
        run(view, new TranslateAnimation(-distance, 0, 0, 0), View.VISIBLE);
    }

    /**
     * Slides the view by distance px; it stays shown in its place (the channel pane beside the group column):
     * the screens hide a panel themselves when the slide has ended.
     */
    public void translateTo(View view, int distance) {
        run(view, new TranslateAnimation(0, -distance, 0, 0), View.VISIBLE);
    }

    public void setEndListener(AnimationEndListener listener) {
        setAnimationEndListener(listener);
    }

    public void slideIn(View view, int distance) {
        translateFrom(view, distance);
    }

    public void slideOut(View view, int distance) {
        translateTo(view, distance);
    }

    public void animateShow(View view) {
        showView(view);
    }

    public void animateHide(View view) {
        hideView(view);
    }

    public void showView(View view) {
        translateFrom(view, view.getWidth());
    }

    public void hideView(View view) {
        translateTo(view, view.getWidth());
    }
}
