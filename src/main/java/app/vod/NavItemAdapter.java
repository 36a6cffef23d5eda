/*
 * Adapts a list of navigation items for a RecyclerView, where at most the category whose id equals
 * selectedId is shown selected. setItems replaces list and selection together, while setSelectedId
 * passes only the positions of the old and new selected items with PAYLOAD_SELECTION, so the
 * payload-aware bind can refresh just the title's selected state instead of rebinding. A full bind
 * sets text size, ellipsizing and selection, puts an inline icon before non-category titles that
 * have one, and attaches click, focus and key listeners built from the adapter and the item.
 */
package app.vod;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.ClickDispatcher;
import app.ui.FocusStyler;
import app.ui.KeyDispatcher;

import com.dralera.client.R;

import java.util.Iterator;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * reason: рисует список категорий/действий навигации и прокидывает клик, фокус и нажатия клавиш во фрагмент.
 */
public final class NavItemAdapter extends RecyclerView.Adapter {
    public final Function1 onItemClick;
    public final Function3 onItemKey;
    public final Function1 onItemFocus;
    /**
     * Text size in sp; null keeps the layout's size and makes bindItem size icons from a 23 sp
     * base.
     */
    public final Float textSize;
    public final boolean disableEllipsize;
    /**
     * Matched by identity: the partial bind treats only this exact object as a selection-only
     * change.
     */
    public static final Object PAYLOAD_SELECTION = new Object();
    /**
     * Empty until setItems, so getItemCount is 0 at first.
     */
    public List items = EmptyList.INSTANCE;
    public Long selectedId;

    public NavItemAdapter(Function1 onItemClick, Function3 onItemKey, Function1 onItemFocus, Float textSize, boolean disableEllipsize) {
        this.onItemClick = onItemClick;
        this.onItemKey = onItemKey;
        this.onItemFocus = onItemFocus;
        this.textSize = textSize;
        this.disableEllipsize = disableEllipsize;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Linear first-match search; returns -1 for a null id or one not in the list.
     */
    public final int indexOfId(Long targetId) {
        if (targetId == null) {
            return -1;
        }
        Iterator<VodNavItem> it = this.items.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            }
            if (it.next().itemId == targetId.longValue()) {
                break;
            }
            index++;
        }
        return index;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NavItemViewHolder) holder, position);
    }

    /**
     * Stores the caller's list reference as is, not a copy.
     */
    public final void setItems(List list, Long selectedId) {
        this.items = list;
        this.selectedId = selectedId;
        d();
    }

    public final void setSelectedId(Long newId) {
        if (Intrinsics.areEqual(this.selectedId, newId)) {
            return;
        }
        Long previousId = this.selectedId;
        this.selectedId = newId;
        Iterator<VodNavItem> it = this.items.iterator();
        int previousIndex = 0;
        while (true) {
            if (!it.hasNext()) {
                previousIndex = -1;
                break;
            } else {
                long itemId = it.next().itemId;
                if (previousId != null && itemId == previousId.longValue()) {
                    break;
                } else {
                    previousIndex++;
                }
            }
        }
        // Both rows get PAYLOAD_SELECTION with a count of 1; selectedId is already the new id, so
        // a payload bind of either row recomputes its state from it, turning the old row off and
        // the new one on. A null or missing id gives -1 and is skipped.
        if (previousIndex != -1) {
            this.a_3.d(previousIndex, PAYLOAD_SELECTION, 1);
        }
        Iterator<VodNavItem> it2 = this.items.iterator();
        int newIndex = 0;
        while (true) {
            if (!it2.hasNext()) {
                newIndex = -1;
                break;
            } else {
                long itemId = it2.next().itemId;
                if (newId != null && itemId == newId.longValue()) {
                    break;
                } else {
                    newIndex++;
                }
            }
        }
        if (newIndex != -1) {
            this.a_3.d(newIndex, PAYLOAD_SELECTION, 1);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_nav, parent, false);
        // Keys can focus the row but touch cannot, so a tap clicks without first moving focus.
        item.setFocusable(true);
        item.setFocusableInTouchMode(false);
        return new NavItemViewHolder(item);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        NavItemViewHolder navItemViewHolder = (NavItemViewHolder) holder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        if (payloads.isEmpty()) {
            bindItem(navItemViewHolder, position);
            return;
        }
        // Any other payload forces a full bind: [PAYLOAD_SELECTION, PAYLOAD_SELECTION] takes the
        // cheap path, [PAYLOAD_SELECTION, other] rebinds.
        if (!payloads.isEmpty()) {
            Iterator it = payloads.iterator();
            while (it.hasNext()) {
                if (it.next() != PAYLOAD_SELECTION) {
                    bindItem(navItemViewHolder, position);
                    return;
                }
            }
        }
        // only the selection changed: refresh the selected state without a full rebind
        VodNavItem vodNavItem = (VodNavItem) this.items.get(position);
        // Only CATEGORY items can look selected, even if a search or filter item shares the
        // selected id.
        navItemViewHolder.titleView.setSelected(vodNavItem.type == NavItemType.CATEGORY && this.selectedId != null && vodNavItem.itemId == this.selectedId.longValue());
    }

    public final void bindItem(NavItemViewHolder holder, int position) {
        final VodNavItem vodNavItem = (VodNavItem) this.items.get(position);
        TextView textView = holder.titleView;
        Float textSize = this.textSize;
        if (textSize != null) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
            textView.setTextSize(2, textSize.floatValue());
        }
        if (this.disableEllipsize) {
            textView.setEllipsize(null);
        }
        textView.setSelected(vodNavItem.type == NavItemType.CATEGORY && this.selectedId != null && vodNavItem.itemId == this.selectedId.longValue());
        if (vodNavItem.type != NavItemType.CATEGORY && vodNavItem.iconRes != null) {
            // 17 is Gravity.CENTER; compound drawables are cleared because the icon goes inside
            // the text.
            textView.setGravity(17);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
            Drawable loadedDrawable = Y3.a_2.B(holder.a.getContext(), vodNavItem.iconRes.intValue());
            // mutate gives this drawable its own state, so changes to it do not reach other
            // drawables from the same resource.
            Drawable iconDrawable = loadedDrawable != null ? loadedDrawable.mutate() : null;
            if (iconDrawable != null) {
                r3.l0_2.Q(iconDrawable, Y3.a_2.z(holder.a.getContext(), R.color.aurora_vod_icon));
                float textSizeSp = textSize != null ? textSize.floatValue() : 23.0f;
                // icon is drawn inline in front of the title, scaled with the text size
                int iconSizePx = (int) (((textSizeSp * 22.0f) / 23.0f) * holder.a.getResources().getDisplayMetrics().density);
                iconDrawable.setBounds(0, 0, iconSizePx, iconSizePx);
                SpannableString spannableString = new SpannableString(B.a_2.b("  ", vodNavItem.title));
                // The image replaces the first character of the text; 2 is ImageSpan.ALIGN_CENTER
                // and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ImageSpan(iconDrawable, 2), 0, 1, 33);
                textView.setText(spannableString);
            } else {
                textView.setText(vodNavItem.title);
            }
        } else {
            textView.setText(vodNavItem.title);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
            textView.setGravity(17);
        }
        View view = holder.a;
        // New listeners on every full bind, so a recycled row acts on the item now bound, not an
        // earlier one.
        view.setOnClickListener(new ClickDispatcher(this, 17, vodNavItem));
        view.setOnFocusChangeListener(new FocusStyler(this, 7, vodNavItem));
        view.setOnKeyListener(new KeyDispatcher(this, 8, vodNavItem));
    }
}
