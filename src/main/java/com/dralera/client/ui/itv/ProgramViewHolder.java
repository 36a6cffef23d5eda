/*
 * Programmatically styled single-line TextView row for program lists. It is full width with a
 * fixed 62 dp height and 12 dp side padding, uses size-20 text, is focusable for key navigation,
 * and truncates long titles with an ellipsis.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public ProgramViewHolder(TextView textView) {
        super(textView);
        this.titleView = textView;
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        int dpToPx = AppUtils.dpToPx(context, 62);
        // A width of -1 is MATCH_PARENT. The height is converted from dp through AppUtils.dpToPx,
        // so rows keep a similar physical size across densities.
        textView.setLayoutParams(new RecyclerView.LayoutParams(-1, dpToPx));
        textView.setGravity(16);
        textView.setTextColor(-1);
        textView.setTextSize(20.0f);
        Context context2 = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
        int dpToPx2 = AppUtils.dpToPx(context2, 12);
        Context context3 = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
        textView.setPadding(dpToPx2, 0, AppUtils.dpToPx(context3, 12), 0);
        textView.setFocusable(true);
        // Focusable in touch mode too, so the row can still take focus after touch input.
        textView.setFocusableInTouchMode(true);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
