/*
 * Routes focus changes to per-screen logic chosen by caseId and holds three untyped slots whose
 * meaning and cast depend on the case. Cases 0, 1, 2 and 4 cast the slots and forward them, with
 * the view and focus flag appended, to static activity methods. Case 3 handles chips of a
 * SectionAdapter: on gaining focus it notifies the adapter's listeners and centers the chip in its
 * scroll view. The default case styles a poster card: scale, title visibility, elevation and a
 * scroll request to the enclosing list.
 */
package app.ui.block;

import app.common.IpFetchScope;

import app.tasks.StatusCallback;

import app.epg.EpgDay;

import app.player.PlayerActionLambda;

import app.vod.SectionAdapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.PosterViewHolder;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.HotPosterItem;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;


public final class FocusChangeRouter implements View.OnFocusChangeListener {
    public final int caseId;
    /**
     * The slots must be supplied in the order and types the chosen case casts them to, or
     * onFocusChange throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public FocusChangeRouter(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View v, boolean z) {
        switch (this.caseId) {
            case 0:
                Object obj = this.first;
                Drawable drawable = (Drawable) this.second;
                BlockingActivity blockingActivity = (BlockingActivity) this.third;
                BlockingActivity.applyFocusStyleChange((GradientDrawable) obj, drawable, blockingActivity, v, z);
                return;
            case 1:
                PlayerActivity playerActivity = (PlayerActivity) this.first;
                PlayerActionLambda playerActionLambda = (PlayerActionLambda) ((Function0) this.third);
                PlayerActivity.forwardPreviewDayTabFocus(playerActivity, (EpgDay) this.second, playerActionLambda, v, z);
                return;
            case 2:
                SearchActivity.addResultFilterChip2((SearchActivity) this.first, (String) this.second, (HorizontalScrollView) this.third, v, z);
                return;
            case 3:
                SectionAdapter sectionAdapter = (SectionAdapter) this.first;
                HorizontalScrollView secondaryScroll = (HorizontalScrollView) this.second;
                FlexboxLayout secondaryRow = (FlexboxLayout) this.third;
                // Case 3 reacts only to gaining focus; losing focus leaves the listeners and the
                // scroll position untouched.
                if (z) {
                    Function1 focusListener = sectionAdapter.onFocusChanged;
                    if (focusListener != null) {
                        focusListener.invoke(Boolean.TRUE);
                    }
                    Function1 focusedViewListener = sectionAdapter.onViewFocused;
                    if (focusedViewListener != null) {
                        focusedViewListener.invoke(v);
                    }
                    int scrollWidth = secondaryScroll.getWidth();
                    // The width is 0 before layout, and no scroll target can be computed from it,
                    // so nothing happens then.
                    if (scrollWidth > 0) {
                        // Center the focused chip in the viewport, clamped to the scrollable range
                        int left = v.getLeft();
                        // For example, a chip with left 300 and width 100 in a 400-wide viewport
                        // gives 50 + 300 - 200 = 150. With a 1000-wide row the range is 0 to 600,
                        // so the scroll goes to 150. When the row is narrower than the viewport,
                        // maxScroll is negative and the upper bound becomes 0, so the scroll stays
                        // at 0.
                        int targetX = v.getWidth() / 2 + left - scrollWidth / 2;
                        int maxScroll = secondaryRow.getWidth() - scrollWidth;
                        secondaryScroll.smoothScrollTo(RangesKt.coerceIn(targetX, 0, maxScroll < 0 ? 0 : maxScroll), 0);
                    }
                }
                return;
            case 4:
                CorexCatchupActivity.onTabFocusChange((CorexCatchupActivity) this.first, (TextView) this.second, (String) this.third, v, z);
                return;
            default:
                Object obj2 = this.first;
                // The default case needs the holder, the binding and the item to be non-null
                // before it casts them.
                Intrinsics.checkNotNullParameter(obj2, "$holder");
                Object obj3 = this.second;
                Intrinsics.checkNotNullParameter(obj3, "$b");
                Object obj4 = this.third;
                Intrinsics.checkNotNullParameter(obj4, "$item");
                HotPosterItem hotPosterItem = (HotPosterItem) obj4;
                View view = v;
                boolean z2 = z;
                boolean inAuroraVod = ((PosterViewHolder) obj2).a.getContext() instanceof AuroraVodActivity;
                LinearLayout linearLayout = (LinearLayout) ((IpFetchScope) obj3).root;
                // The scroll request is posted only when the card gains focus outside
                // AuroraVodActivity. It carries the holder's b() value, the binding and case 12 to
                // StatusCallback.
                if (z2 && !inAuroraVod) {
                    int i = ((PosterViewHolder) obj2).b();
                    ViewParent parent = linearLayout.getParent();
                    RecyclerView viewRecyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                    // If the card's root is not attached directly to a RecyclerView, no request is
                    // posted and only the styling below runs.
                    if (viewRecyclerView != null) {
                        viewRecyclerView.post(new StatusCallback(i, (IpFetchScope) obj3, 12));
                    }
                }
                TextView textView = (TextView) ((IpFetchScope) obj3).titleView;
                // The title stays GONE unless the view is focused and StringsKt.isBlank returns false for the
                // title.
                int i2 = 8;
                if (z2) {
                    if (!StringsKt.isBlank(hotPosterItem.title)) {
                        i2 = 0;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE.
                textView.setVisibility(i2);
                ((TextView) ((IpFetchScope) obj3).titleView).setSelected(z2);
                // A running scale animation is cancelled first, so quick focus changes do not
                // leave an older animation competing with the new target.
                view.animate().cancel();
                float scaleX = z2 ? 1.1f : 1.0f;
                // The focused card grows to 1.1 and the unfocused one returns to 1.0. The
                // animation is skipped when the view is already at that scale.
                if (view.getScaleX() != scaleX) {
                    view.animate().scaleX(scaleX).scaleY(scaleX).setDuration(100L).withLayer().start();
                }
                // setTranslationZ exists only from API 21. There, the focused card's root is
                // raised to 1 so it draws above its siblings, and it drops back to 0 when focus
                // leaves.
                if (Build.VERSION.SDK_INT >= 21) {
                    linearLayout.setTranslationZ(!z2 ? 0.0f : 1.0f);
                    return;
                }
                return;
        }
    }
}
