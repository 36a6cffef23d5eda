/*
 * One layout-change listener covers three cases, picked by kind, and target is cast to the type
 * that case needs. Kind 0 runs once on the device list. It makes the list itself unfocusable and
 * each row's button focusable, then has the fragment rebuild card focus routing. Kind 1 stays
 * attached and, on every layout, sizes and shifts a SearchView's suggestion drop-down to match its
 * anchor. Any other kind sets a view's margins against the bar from a behavior, and removes itself
 * once k yields null or the view is of neither expected type.
 */
package app.account;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar$Behavior;
import com.dralera.client.ui.me.MeFragment;

import n.G1_2;

public final class FocusLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public FocusLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int kind = this.kind;
        Object obj = this.target;
        int extraWidth = 0;
        switch (kind) {
            case 0:
                // Device list: only the row buttons take focus
                view.removeOnLayoutChangeListener(this);
                MeFragment meFragment = (MeFragment) obj;
                if (meFragment.binding != null) {
                    RecyclerView recyclerView = null;
                    if (view instanceof RecyclerView) {
                        recyclerView = (RecyclerView) view;
                    }
                    if (recyclerView != null) {
                        recyclerView.setFocusable(false);
                        recyclerView.setFocusableInTouchMode(false);
                        // 262144 is FOCUS_AFTER_DESCENDANTS: the list takes focus only when none
                        // of its children will.
                        recyclerView.setDescendantFocusability(262144);
                        int childCount = recyclerView.getChildCount();
                        int index = 0;
                        // Only rows attached at this layout are changed; rows bound later keep
                        // whatever focus settings they already have.
                        while (index < childCount) {
                            Button button = (Button) recyclerView.getChildAt(index).findViewById(2131361926);
                            if (button != null) {
                                button.setFocusable(true);
                                button.setFocusableInTouchMode(true);
                            }
                            index++;
                        }
                        meFragment.rebuildCardFocusRouting();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // SearchView: align the suggestion drop-down with the anchor
                SearchView searchView = (SearchView) obj;
                View dropDownAnchor = searchView.J;
                // An anchor one pixel wide or less is not laid out yet, so nothing changes until a
                // later layout.
                if (dropDownAnchor.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.D.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean isRtl = G1_2.a(searchView);
                    if (searchView.b0) {
                        // extraWidth stays 0 unless b0 is set, in which case it is the sum of two
                        // dimension resources.
                        extraWidth = resources.getDimensionPixelSize(2131165225) + resources.getDimensionPixelSize(2131165226);
                    }
                    AutoCompleteTextView autoCompleteTextView = searchView.B;
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    int horizontalOffset;
                    if (isRtl) {
                        horizontalOffset = -rect.left;
                    } else {
                        // Example in LTR: paddingLeft 16, rect.left 8 and extraWidth 0 give an
                        // offset of 8; in RTL only the background padding is undone.
                        horizontalOffset = paddingLeft - (rect.left + extraWidth);
                    }
                    autoCompleteTextView.setDropDownHorizontalOffset(horizontalOffset);
                    // With an anchor width of 400, rect.left and rect.right of 8, extraWidth 0 and
                    // paddingLeft 16, the width is 400 + 8 + 8 + 0 - 16 = 400.
                    autoCompleteTextView.setDropDownWidth((dropDownAnchor.getWidth() + rect.left + rect.right + extraWidth) - paddingLeft);
                    return;
                }
                return;
            default:
                // BottomAppBar: keep the attached floating button positioned
                BottomAppBar$Behavior behavior = (BottomAppBar$Behavior) obj;
                t2.g_2 bottomAppBar = (t2.g_2) behavior.k.get();
                // Any other view type, or a null result from k, ends in removing this listener
                // below, so it does not run again.
                if (bottomAppBar != null && ((view instanceof I2.n_2) || (view instanceof I2.l_2))) {
                    int height = view.getHeight();
                    if (view instanceof I2.n_2) {
                        I2.n_2 fab = (I2.n_2) view;
                        int measuredWidth = fab.getMeasuredWidth();
                        int measuredHeight = fab.getMeasuredHeight();
                        Rect fabRect = behavior.j;
                        fabRect.set(0, 0, measuredWidth, measuredHeight);
                        fab.j(fabRect);
                        // For an n_2 view, height comes from the rect that j fills in, not from
                        // the view's own height, and feeds J and the corner size.
                        height = fabRect.height();
                        bottomAppBar.J(height);
                        bottomAppBar.setFabCornerSize(fab.getShapeAppearanceModel().e.a(new RectF(fabRect)));
                    }
                    ViewGroup.MarginLayoutParams marginLayoutParams = (D.f_2) view.getLayoutParams();
                    if (behavior.l == 0) {
                        if (bottomAppBar.p0 == 1) {
                            // Centres the difference: a measured height of 56 and a rect height of
                            // 48 give an inset of 4, which is taken off the dimension offset.
                            int verticalInset = (view.getMeasuredHeight() - height) / 2;
                            int offset = bottomAppBar.getResources().getDimensionPixelOffset(2131165790) - verticalInset;
                            marginLayoutParams.bottomMargin = t2.g_2.x(bottomAppBar) + offset;
                        }
                        marginLayoutParams.leftMargin = t2.g_2.y(bottomAppBar);
                        marginLayoutParams.rightMargin = t2.g_2.z(bottomAppBar);
                        boolean layoutRtl = K2.x_2.c(view);
                        int fabOffset = bottomAppBar.q0;
                        if (layoutRtl) {
                            marginLayoutParams.leftMargin += fabOffset;
                        } else {
                            // q0 is added to the margin on the trailing side: left in RTL, right
                            // in LTR.
                            marginLayoutParams.rightMargin += fabOffset;
                        }
                    }
                    int defStyleRes = t2.g_2.H0;
                    bottomAppBar.I();
                    return;
                }
                view.removeOnLayoutChangeListener(this);
                return;
        }
    }
}
