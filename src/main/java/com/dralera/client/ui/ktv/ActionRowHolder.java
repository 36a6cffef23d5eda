/*
 * Holds a queue-table row and its own star drawable, which the adapter tints gold or clears on
 * each bind.
 */
package com.dralera.client.ui.ktv;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.drawable.CompareUtils;
import com.dralera.client.R;
import kotlin.jvm.internal.Intrinsics;

public final class ActionRowHolder extends RecyclerView.ViewHolder {
    public final Drawable favoriteIcon;

    public ActionRowHolder(View row) {
        super(row);
        Drawable drawable;
        Drawable icon = CompareUtils.getDrawable(row.getContext(), R.drawable.vic_star);
        // A missing drawable throws; mutate keeps this row's tint from reaching other rows that
        // load the same star.
        if (icon != null) {
            drawable = icon.mutate();
        } else {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        Intrinsics.checkNotNullExpressionValue(drawable, "mutate(...)");
        this.favoriteIcon = drawable;
    }
}
