/*
 * Shows a list of text rows for the catch-up screen, in one of two styles fixed per adapter by
 * focusOnly. The list style gives left-aligned rows whose focus changes go to FocusHandler and
 * whose right move leads to the video holder. The other style gives 100dp centred cells with the
 * activity's date background and a key navigator, and its right move leads to the program list. In
 * both styles the row at selectedIndex gets a highlight colour, and clicks go through
 * IndexedClickListener.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;

import java.util.List;

import app.account.IndexedClickListener;
import app.common.util.AppUtils;
import app.nav.FocusChangeListener;
import app.player.FocusHandler;
import app.ui.KeyNavigator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CatchupTextAdapter extends RecyclerView.Adapter {
    public final CorexCatchupActivity activity;
    /**
     * Final, so every holder bound by one adapter takes the same styling branch. Layout changes
     * made in one branch are never left over for the other.
     */
    public final boolean focusOnly;
    /**
     * Each element is cast to CharSequence when bound, so the list may hold only CharSequence
     * values.
     */
    public final List items;
    public final Function1 onItemSelected;
    /**
     * Only compared while binding. A change shows up only after the affected rows are bound again.
     */
    public int selectedIndex;

    public CatchupTextAdapter(CorexCatchupActivity corexCatchupActivity, List list, int i9, boolean z8, Function1 callback) {
        this.activity = corexCatchupActivity;
        this.items = list;
        this.selectedIndex = i9;
        this.focusOnly = z8;
        this.onItemSelected = callback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i9) {
        CatchupTextViewHolder catchupTextViewHolder = (CatchupTextViewHolder) viewHolder;
        CharSequence charSequence = (CharSequence) this.items.get(i9);
        TextView textView = catchupTextViewHolder.textView;
        textView.setText(charSequence);
        // Background, colour, gravity and padding are set on every bind because recycled holders
        // keep what an earlier bind left.
        if (this.focusOnly) {
            textView.setBackground(null);
            // -34280 marks the selected row; all other rows get -1. If selectedIndex is past the
            // end, no row is highlighted.
            textView.setTextColor(i9 == this.selectedIndex ? -34280 : -1);
            // Gravity 16 is Gravity.CENTER_VERTICAL, so text sits left-aligned and vertically
            // centred.
            textView.setGravity(16);
            Context context = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            int dpToPx = AppUtils.dpToPx(context, 18);
            Context context2 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            textView.setPadding(dpToPx, 0, AppUtils.dpToPx(context2, 8), 0);
            textView.setNextFocusRightId(R.id.catchup_video_holder);
            textView.setOnFocusChangeListener(new FocusHandler(this.activity, this, i9, catchupTextViewHolder));
        } else {
            FocusChangeListener focusChangeListener = new FocusChangeListener(this.activity, i9, this, 2);
            View view = catchupTextViewHolder.itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Context context3 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            // Overrides the 78dp row height set by the holder, changing the existing params in
            // place before setting them back.
            layoutParams.height = AppUtils.dpToPx(context3, 100);
            // Margins are set only when the params are RecyclerView.LayoutParams. Any other params
            // keep just the new height.
            ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof RecyclerView.LayoutParams ? (RecyclerView.LayoutParams) layoutParams : null;
            if (marginLayoutParams != null) {
                Context context4 = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                marginLayoutParams.topMargin = AppUtils.dpToPx(context4, 6);
                Context context5 = textView.getContext();
                Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
                marginLayoutParams.bottomMargin = AppUtils.dpToPx(context5, 6);
            }
            view.setLayoutParams(layoutParams);
            textView.setBackground(this.activity.dateBackground());
            textView.setTextColor(i9 == this.selectedIndex ? -34280 : -1);
            // Gravity 17 is Gravity.CENTER, so date text is centred both ways in the cell.
            textView.setGravity(17);
            Context context6 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
            int dpToPx2 = AppUtils.dpToPx(context6, 4);
            Context context7 = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            textView.setPadding(dpToPx2, 0, AppUtils.dpToPx(context7, 4), 0);
            textView.setOnFocusChangeListener(focusChangeListener);
            textView.setOnKeyListener(new KeyNavigator(catchupTextViewHolder, this, this.activity, 1));
            textView.setNextFocusRightId(R.id.catchup_program);
        }
        // Set in both branches, so a click selects the item whether the list or the cell style is
        // used.
        textView.setOnClickListener(new IndexedClickListener(this, i9, 3));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i9) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The view type is ignored, and every row is a plain TextView styled by
        // CatchupTextViewHolder.
        TextView textView = new TextView(viewGroup.getContext());
        return new CatchupTextViewHolder(textView);
    }
}
