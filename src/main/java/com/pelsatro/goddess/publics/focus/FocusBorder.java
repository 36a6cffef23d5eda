/*
 * Draws a stroked frame with a transparent fill as an extra child of the root. Each onFocus
 * animates the new view up to its scale, returns the previous one to 1, and sizes and places the
 * frame around the scaled bounds. The frame is placed with setX and setY relative to the root's
 * window position, so the root must lay out from its top-left, as a FrameLayout does. Widths are
 * multiplied by the display density.
 */
package com.pelsatro.goddess.publics.focus;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A coloured border that follows the focused view and scales it. Build one per screen with
 * Builder().asColor()…build(activity, root); onFocus moves it, setVisible shows or hides it.
 */
public final class FocusBorder {
    /**
     * The scale and border width used for one focus move.
     */
    public static final class Params {
        final float scaleX;
        final float scaleY;
        /**
         * In dp; it feeds only the padding between the view and the frame.
         */
        final float borderWidth;

        private Params(float scaleX, float scaleY, float borderWidth) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.borderWidth = borderWidth;
        }

        public static Params create(float scaleX, float scaleY, float borderWidth) {
            return new Params(scaleX, scaleY, borderWidth);
        }
    }

    public static final class Builder {
        private int borderColor;
        private float borderWidth;
        private int shadowColor;
        private float shadowWidth;

        /**
         * Returns the builder unchanged.
         */
        public Builder asColor() {
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        /** unit is a TypedValue unit (1 = dp). */
        public Builder borderWidth(int unit, float width) {
            // The width is kept as given and later multiplied by the display density.
            borderWidth = width;
            return this;
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            // Only a quarter of the shadow width enters the frame's padding.
            shadowWidth = width;
            return this;
        }

        /**
         * The builder itself becomes the style. onFocus reads shadowWidth each time, so later
         * builder changes affect the padding but not the stroke.
         */
        public FocusBorder build(Activity activity, ViewGroup root) {
            return new FocusBorder(activity, root, this);
        }
    }

    private final View border;
    private final GradientDrawable frame = new GradientDrawable();
    private final float density;
    private final Builder style;
    private View focused;

    private FocusBorder(Activity activity, ViewGroup root, Builder style) {
        this.style = style;
        density = activity.getResources().getDisplayMetrics().density;
        // Colour 0 gives a transparent fill, so only the stroke shows.
        frame.setColor(0);
        // Example: a borderWidth of 2 at density 1.5 gives a 3 px stroke.
        frame.setStroke(Math.round(style.borderWidth * density), style.borderColor);
        border = new View(activity);
        border.setBackground(frame);
        border.setVisibility(View.GONE);
        // Hidden and not focusable, so it never takes focus from the views it frames.
        border.setFocusable(false);
        // Starts at zero size; onFocus sets the real size.
        root.addView(border, new FrameLayout.LayoutParams(0, 0));
    }

    public void setVisible(boolean visible) {
        border.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onFocus(View view, Params params) {
        if (focused != null && focused != view) {
            // The previous view animates back to normal size only when focus moved to a different
            // view.
            focused.animate().scaleX(1f).scaleY(1f).start();
        }
        focused = view;
        // getWidth and getHeight are the unscaled layout size, so the frame below is sized for the
        // final scale while this animation is still running.
        view.animate().scaleX(params.scaleX).scaleY(params.scaleY).start();
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        ((View) border.getParent()).getLocationInWindow(origin);
        // Example: params borderWidth 2, shadowWidth 8 and density 1.5 give (2 + 2) × 1.5 = 6 px.
        int pad = Math.round((params.borderWidth + style.shadowWidth / 4f) * density);
        // Scaling is about the centre, so half the extra size grows on each side. Example: width
        // 200 at scaleX 1.1 grows 10 px each side.
        float grownW = view.getWidth() * (params.scaleX - 1f) / 2f;
        float grownH = view.getHeight() * (params.scaleY - 1f) / 2f;
        ViewGroup.LayoutParams lp = border.getLayoutParams();
        // Example: 200 × 1.1 + 2 × 6 = 232 px wide.
        lp.width = Math.round(view.getWidth() * params.scaleX) + 2 * pad;
        lp.height = Math.round(view.getHeight() * params.scaleY) + 2 * pad;
        border.setLayoutParams(lp);
        border.setX(at[0] - origin[0] - grownW - pad);
        border.setY(at[1] - origin[1] - grownH - pad);
        // Moved to the end of the root's children so it draws over its siblings.
        border.bringToFront();
        setVisible(true);
    }
}
