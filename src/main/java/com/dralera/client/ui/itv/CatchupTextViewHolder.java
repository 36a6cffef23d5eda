/*
 * Builds the shared row for CatchupTextAdapter from a bare TextView. It sets the default look: a
 * full-width 78dp row with vertically centred 22sp white text, 18dp left and 8dp right padding,
 * and focus enabled. The adapter may override these when binding.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class CatchupTextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public CatchupTextViewHolder(TextView textView) {
        super(textView);
        this.textView = textView;
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int dpToPx = AppUtils.dpToPx(context, 78);
        // -1 is MATCH_PARENT for the width, and the height is 78dp converted to pixels for this
        // display.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, dpToPx));
        textView.setGravity(16);
        textView.setTextColor(-1);
        textView.setTextSize(22.0f);
        Context context2 = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int dpToPx2 = AppUtils.dpToPx(context2, 18);
        Context context3 = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        textView.setPadding(dpToPx2, 0, AppUtils.dpToPx(context3, 8), 0);
        // Focusable in touch mode too, so D-pad focus and the adapter's focus listeners also work
        // after touch input.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
    }
}
