/*
 * Shows a list of VodNavItem rows as single text views and tracks which category id is selected.
 * setItems swaps the whole list and redraws every row. setSelectedId notifies only the rows
 * holding the old and new id, using PAYLOAD_SELECTION, so the payload overload of onBindViewHolder
 * can flip the selected state without a full bind. Only CATEGORY items are ever drawn as selected.
 * Each full bind rewires the click, focus and key listeners to the callbacks passed in, with the
 * bound item as their argument.
 */
package app.vod;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dralera.client.R;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryAdapter extends RecyclerView.Adapter {
    // Payload that rebinds only the selected state of an item.
    public static final Object PAYLOAD_SELECTION = new Object();

    public final Function1 onItemClick;
    public final Function3 onItemKey;
    public final Function1 onItemFocus;
    public final Float textSizeSp;
    public final boolean noEllipsize;

    /**
     * Holds VodNavItem values. It starts as the shared empty list, so getItemCount is 0 before
     * setItems is called.
     */
    public List items;
    /**
     * Null means no row is selected. The value is matched against item ids, not positions.
     */
    public Long selectedId;

    public CategoryAdapter(Function1 onItemClick, Function3 onItemKey, Function1 onItemFocus, Float textSizeSp, boolean noEllipsize) {
        this.onItemClick = onItemClick;
        this.onItemKey = onItemKey;
        this.onItemFocus = onItemFocus;
        this.textSizeSp = textSizeSp;
        this.noEllipsize = noEllipsize;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bind((TitleViewHolder) viewHolder, i);
    }

    /**
     * With payloads, this binds fully unless every payload is PAYLOAD_SELECTION. For example,
     * payloads [PAYLOAD_SELECTION, PAYLOAD_SELECTION] only update setSelected, while
     * [PAYLOAD_SELECTION, other] run bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(list, "payloads");
        if (list.isEmpty()) {
            bind(titleViewHolder, i);
            return;
        }
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (it.next() != PAYLOAD_SELECTION) {
                    bind(titleViewHolder, i);
                    return;
                }
            }
        }
        // Same selection rule as bind: the item must be a CATEGORY and its id must equal
        // selectedId.
        VodNavItem vodNavItem = (VodNavItem) this.items.get(i);
        boolean selected = false;
        if (vodNavItem.type == ItemKind.CATEGORY) {
            Long currentId = this.selectedId;
            if (currentId != null) {
                long currentValue = currentId.longValue();
                long itemId = vodNavItem.id;
                if (itemId == currentValue) {
                    selected = true;
                }
            }
        }
        titleViewHolder.titleView.setSelected(selected);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_nav, parent, false);
        // Focusable for key navigation but not in touch mode, so a tap clicks at once instead of
        // first taking focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
        return new TitleViewHolder(view);
    }

    /**
     * Returns the index of the first item whose id matches, or -1 for a null id or no match. Ids
     * of every item kind are searched.
     */
    public final int positionOf(Long id) {
        int position = -1;
        if (id == null) {
            return -1;
        }
        int index = 0;
        for (VodNavItem vodNavItem : (List<VodNavItem>) this.items) {
            if (vodNavItem.id == id.longValue()) {
                position = index;
                break;
            }
            index++;
        }
        return position;
    }

    /**
     * Replaces the list and the selection together, then refreshes every row. The list is stored
     * by reference, not copied.
     */
    public final void setItems(List<VodNavItem> list, Long id) {
        this.items = list;
        this.selectedId = id;
        notifyDataSetChanged();
    }

    /**
     * Full bind of one row. Every branch sets gravity, compound drawables and text again, so a
     * recycled view carries nothing over from its previous item.
     */
    public final void bind(final TitleViewHolder titleViewHolder, int i) {
        final VodNavItem vodNavItem = (VodNavItem) this.items.get(i);
        TextView textView = titleViewHolder.titleView;
        Float f = this.textSizeSp;
        if (f != null) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so textSizeSp follows the user's font scale.
            textView.setTextSize(2, f.floatValue());
        }
        if (this.noEllipsize) {
            textView.setEllipsize(null);
        }
        boolean selected = vodNavItem.type == ItemKind.CATEGORY && this.selectedId != null && vodNavItem.id == ((long) this.selectedId.longValue());
        textView.setSelected(selected);
        // Non-category items that have an icon get the icon inline at the start of the text;
        // categories and items without an icon take the plain-text branch. Gravity 17 is
        // Gravity.CENTER.
        if (vodNavItem.type != ItemKind.CATEGORY && vodNavItem.iconRes != null) {
            textView.setGravity(17);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
            Drawable icon = ContextCompat.getDrawable(titleViewHolder.itemView.getContext(), vodNavItem.iconRes.intValue());
            // mutate gives this row its own drawable state, so the tint below does not change
            // other users of the same resource.
            Drawable mutableIcon = icon != null ? icon.mutate() : null;
            if (mutableIcon != null) {
                DrawableCompat.setTint(mutableIcon, ContextCompat.getColor(titleViewHolder.itemView.getContext(), R.color.uc_text_primary));
                // Icon edge is 22/23 of the text size (23sp by default), in pixels.
                int iconSize = (int) ((f != null ? f.floatValue() : 23.0f) * 22.0f / 23.0f
                        * titleViewHolder.itemView.getResources().getDisplayMetrics().density);
                // For example, with textSizeSp null and density 2.0 the edge is 23*22/23*2 = 44
                // px; with 18sp it is 18*22/23*2 ≈ 34.4, cut to 34.
                mutableIcon.setBounds(0, 0, iconSize, iconSize);
                // The icon span replaces the first space, and the second space keeps a gap before
                // the title. Alignment 2 is ImageSpan.ALIGN_CENTER and flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE.
                SpannableString spannableString = new SpannableString("  " + vodNavItem.title);
                spannableString.setSpan(new ImageSpan(mutableIcon, 2), 0, 1, 33);
                textView.setText(spannableString);
            } else {
                // Falls back to plain text when the resource yields no drawable.
                textView.setText(vodNavItem.title);
            }
        } else {
            textView.setText(vodNavItem.title);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
            textView.setGravity(17);
        }
        View view = titleViewHolder.itemView;
        // Listeners are replaced on each full bind, so a recycled view always reports its current
        // item.
        view.setOnClickListener(v -> onItemClick.invoke(vodNavItem));
        // Focus can arrive while a list lays out; the callback rebinds lists, so it runs after.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) v.post(() -> onItemFocus.invoke(vodNavItem));
        });
        // The key is consumed only when the callback returns Boolean.TRUE; null or any other
        // result lets it pass on.
        view.setOnKeyListener((v, keyCode, event) -> Boolean.TRUE.equals(onItemKey.invoke(vodNavItem, keyCode, event)));
    }

    /**
     * Does nothing when the id is unchanged, null included. Otherwise it finds the first row with
     * the old id and the first row with the new id, and notifies each with PAYLOAD_SELECTION; an
     * id that is absent or null gives -1 and no notification. Example: changing 5 to 9 with ids
     * [3, 5, 9] notifies positions 1 and 2.
     */
    public final void setSelectedId(Long id) {
        if (Intrinsics.areEqual(this.selectedId, id)) {
            return;
        }
        Long previousId = this.selectedId;
        // Set before the notifications, so the payload binds read the new id.
        this.selectedId = id;
        Iterator it = this.items.iterator();
        int previousPosition = 0;
        while (true) {
            if (!it.hasNext()) {
                previousPosition = -1;
                break;
            }
            long itemId = ((VodNavItem) it.next()).id;
            if (previousId != null && itemId == ((long) previousId.longValue())) {
                break;
            } else {
                previousPosition++;
            }
        }
        Object payload = PAYLOAD_SELECTION;
        if (previousPosition != -1) {
            notifyItemChanged(previousPosition, payload);
        }
        Iterator it2 = this.items.iterator();
        int newPosition = 0;
        while (true) {
            if (!it2.hasNext()) {
                newPosition = -1;
                break;
            }
            long itemId = ((VodNavItem) it2.next()).id;
            if (id != null && itemId == ((long) id.longValue())) {
                break;
            } else {
                newPosition++;
            }
        }
        if (newPosition != -1) {
            notifyItemChanged(newPosition, payload);
        }
    }
}
