/*
 * A RecyclerView that, inside AuroraVodActivity, refuses requests to bring a child rectangle on
 * screen, so focusing a poster does not scroll the row. In any other context it behaves as a plain
 * RecyclerView. The nested FixedSlotLayoutManager passes orientation 0, horizontal, to
 * LinearLayoutManager and overrides p() to return false.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.AuroraVodActivity;

public final class AuroraPosterRecyclerView extends RecyclerView {
    public AuroraPosterRecyclerView(Context context) {
        this(context, null);
    }

    private boolean getLockAuroraVodScroll() {
        return getContext() instanceof AuroraVodActivity;
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        // Returning false reports the request as not handled and performs no scroll.
        if (getLockAuroraVodScroll()) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    public AuroraPosterRecyclerView(Context context, AttributeSet set) {
        super(context, set);
    }

    public static final class FixedSlotLayoutManager extends LinearLayoutManager {
        public FixedSlotLayoutManager(Context context) {
            // The context argument is not passed on to the superclass.
            super(0);
        }

        @Override
        public final boolean p() {
            return false;
        }
    }
}
