/*
 * Static one-line wrappers around API 21 platform setters, each applying a fixed value. They set
 * elevation and translationZ of 30, 10 or 0 on layouts, scroll views and text views, and elevation
 * 24 on a popup. Others turn on outline clipping for a PlayerView, load a close icon drawable and
 * set three MediaDescription.Builder fields. The class is abstract and holds no state.
 */
package app.vod;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaDescription;
import android.os.Bundle;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.dralera.client.R;

public abstract class ViewStyles {
    /**
     * Elevation and translationZ are in pixels, not dp, and add up to the view's z, so the same
     * value looks smaller on denser screens.
     */
    public static final void setLayoutElevation30(LinearLayout linearLayout) {
        linearLayout.setElevation(30.0f);
    }

    public static final void clearTextElevation(TextView textView) {
        textView.setElevation(0.0f);
    }

    public static final void setLayoutTranslationZ30(LinearLayout linearLayout) {
        linearLayout.setTranslationZ(30.0f);
    }

    public static final void clearTextTranslationZ(TextView textView) {
        textView.setTranslationZ(0.0f);
    }

    /**
     * Passing a null theme means the drawable's theme attributes are not resolved against any
     * theme.
     */
    public static Drawable loadDrawable(Resources resources) {
        return resources.getDrawable(R.drawable.ic_close_24, null);
    }

    /**
     * This and the next two helpers forward to the builder but return nothing, so calls cannot be
     * chained through this class.
     */
    public static void setIconBitmap(MediaDescription.Builder builder, Bitmap bitmap) {
        builder.setIconBitmap(bitmap);
    }

    public static void setExtras(MediaDescription.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setMediaId(MediaDescription.Builder builder, String str) {
        builder.setMediaId(str);
    }

    public static final void setScrollElevation30(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setElevation(30.0f);
    }

    public static final void setScrollElevation10(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setElevation(10.0f);
    }

    public static final void setLayoutElevation10(LinearLayout linearLayout) {
        linearLayout.setElevation(10.0f);
    }

    public static final void setPopupElevation(PopupWindow popupWindow) {
        popupWindow.setElevation(24.0f);
    }

    public static final void setTextElevation30(TextView textView) {
        textView.setElevation(30.0f);
    }

    /**
     * Clipping to the outline makes the player's content follow the view's outline shape, such as
     * rounded corners from its background.
     */
    public static final void enableClipToOutline(PlayerView playerView) {
        playerView.setClipToOutline(true);
    }

    public static final void setScrollTranslationZ30(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setTranslationZ(30.0f);
    }

    public static final void setLayoutTranslationZ10(LinearLayout linearLayout) {
        linearLayout.setTranslationZ(10.0f);
    }

    public static final void setTextTranslationZ30(TextView textView) {
        textView.setTranslationZ(30.0f);
    }

    public static final void setScrollTranslationZ10(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setTranslationZ(10.0f);
    }
}
