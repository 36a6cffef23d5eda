/*
 * Stand-in for com.owen's TvRecyclerView, which no registry the build uses serves: a RecyclerView
 * for D-pad use that reports item focus and clicks, with the members the older screens call.
 */
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    public interface OnItemListener {
        /** The item loses focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item gains focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    private OnItemListener listener;
    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean selectedItemCentered;
    private boolean menu;
    private int activatedPosition = -1;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(horizontalSpacing / 2, verticalSpacing / 2, horizontalSpacing / 2, verticalSpacing / 2);
            }
        });
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /** Space between items, in px. */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        invalidateItemDecorations();
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    /** A menu keeps its last focused item activated while focus is elsewhere. */
    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public void setItemActivated(int position) {
        activatedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(getChildAdapterPosition(child) == activatedPosition);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setActivated(getChildAdapterPosition(child) == activatedPosition);
        child.setOnFocusChangeListener((view, hasFocus) -> {
            int position = getChildAdapterPosition(view);
            if (hasFocus) {
                if (menu) {
                    setItemActivated(position);
                }
                if (selectedItemCentered && getLayoutManager() != null && getLayoutManager().canScrollHorizontally()) {
                    smoothScrollBy(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
            if (listener != null && position != NO_POSITION) {
                if (hasFocus) {
                    listener.onItemSelected(this, view, position);
                } else {
                    listener.onItemPreSelected(this, view, position);
                }
            }
        });
        child.setOnClickListener(view -> {
            int position = getChildAdapterPosition(view);
            if (listener != null && position != NO_POSITION) {
                listener.onItemClick(this, view, position);
            }
        });
    }
}
