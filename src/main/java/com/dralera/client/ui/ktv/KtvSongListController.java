/*
 * Controls one song list panel: a title view, a RecyclerView of SongRow items in a vertical
 * LinearLayoutManager, and a heading view that shows a message in place of rows. The panel shows
 * rows through submitList or a message through showHeading, and both make the root view visible.
 * The title comes from setHeading, whose look depends on the flags set by applyState$default.
 * submitList chooses between rebinding only the changed rows and a full refresh, and after a full
 * refresh it puts focus back on the same song when it can. The constructor wires a KtvItemAdapter
 * built with 1, a scroll listener, a container layout listener and rounded corners.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.LayoutChangeHandler;
import app.vod.ScrollListener;

import com.dralera.client.ui.itv.ItvViewHelpers;
import com.dralera.client.ui.itv.RoundedOutlineProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class KtvSongListController {
    /**
     * Set by applyState$default; when true, the title auto-sizes and setHeading adds a smaller
     * grey suffix.
     */
    public boolean autoSizeText;
    public final FrameLayout container;
    /**
     * Also selects which child view id focusItem gives focus to.
     */
    public boolean expanded;
    public boolean focusable;
    public final KtvItemAdapter adapter;
    public Function2 formatter;
    /**
     * Current rows, read as SongRow by submitList; showHeading replaces them with an empty list.
     */
    public java.util.List items;
    public final LinearLayoutManager layoutManager;
    public boolean highlighted;
    public Function1 focusPredicate;
    public Function0 emptyAction;
    public Function0 leftAction;
    public Function0 rightAction;
    public final View rootView;
    public final RecyclerView recyclerView;
    /**
     * Title size in sp, put back to 26 by resetHeading.
     */
    public float textSize;
    public final TextView headingView;
    public final TextView titleView;

    public KtvSongListController(
            View rootView,
            TextView titleView,
            FrameLayout container,
            RecyclerView recyclerView,
            TextView headingView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.container = container;
        this.recyclerView = recyclerView;
        this.headingView = headingView;
        this.formatter = FormatHandlerLambda.anonymousInstance;
        this.focusPredicate = KtvFormatLambda.VIEW_IDLE;
        this.emptyAction = KtvDefaultAction.SONG_EMPTY;
        this.leftAction = KtvDefaultAction.SONG_LEFT;
        this.rightAction = KtvDefaultAction.SONG_RIGHT;
        this.items = EmptyList.INSTANCE;
        this.textSize = 26.0f;
        this.layoutManager = new LinearLayoutManager(getContext());
        this.adapter = new KtvItemAdapter(1, this);
        recyclerView.setLayoutManager(this.layoutManager);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.j(new ScrollListener(4, this));
        container.addOnLayoutChangeListener(new LayoutChangeHandler(9, this));
        // On API 21 and up, the container gets rounded corners with a 5 dp radius scaled by screen
        // density (density 2.0 gives 10 px), and its children are clipped to that outline.
        if (Build.VERSION.SDK_INT >= 21) {
            float f8 = 5.0f * getContext().getResources().getDisplayMetrics().density;
            container.setOutlineProvider(new RoundedOutlineProvider(f8, 2));
            ItvViewHelpers.enableClipToOutline(container);
        }
    }

    /**
     * Bits of flags override the arguments. Bit 2 forces highlighted to false, autoSizeText is
     * true only when bit 4 is set and highlighted is still true, and bit 8 forces focusable to
     * false. So flags 4 with highlighted true turns auto-sizing on, while flags 6 turns it off
     * because bit 2 clears highlighted first.
     */
    public static void applyState$default(
            KtvSongListController controller,
            boolean expanded,
            boolean highlighted,
            boolean focusable,
            int flags) {
        if ((flags & 2) != 0) {
            highlighted = false;
        }
        boolean v8 =
                (flags & 4) != 0 ? highlighted : false;
        boolean v9 =
                (flags & 8) != 0 ? false : focusable;
        controller.expanded = expanded;
        controller.highlighted = highlighted;
        controller.focusable = v9;
        controller.autoSizeText = v8;
        TextView titleView = controller.titleView;
        // Auto-sizing runs from 12 to 26 in steps of 1, with unit 2, the sp unit also passed to
        // setTextSize; below API 27 it is set only when titleView is a W.c_2, and other title
        // views keep a fixed size.
        if (v8) {
            if (Build.VERSION.SDK_INT >= 27) {
                W.r_2
                        .f(titleView, 12, 26, 1, 2);
            } else if (titleView instanceof W.c_2) {
                ((W.c_2)
                                titleView)
                        .setAutoSizeTextTypeUniformWithConfiguration(
                                12, 26, 1, 2);
            }
        } else if (Build.VERSION.SDK_INT >= 27) {
            // The other branch passes 0 on both paths; for a W.c_2 that is
            // setAutoSizeTextTypeWithDefaults(0), which turns auto-sizing off.
            W.r_2.h(
                    titleView, 0);
        } else if (titleView instanceof W.c_2) {
            ((W.c_2) titleView).setAutoSizeTextTypeWithDefaults(0);
        }
        // Only the left padding changes, to a dimension resource, in both branches; the other
        // three sides keep their values.
        titleView.setPadding(
                controller
                        .getContext()
                        .getResources()
                        .getDimensionPixelSize(2131165376),
                titleView.getPaddingTop(),
                titleView.getPaddingRight(),
                titleView.getPaddingBottom());
    }

    public final void focusItem(int i7) {
        // Indexes outside the list are ignored, which covers every index on an empty list.
        if (i7 >= 0
                && i7 < this.items.size()) {
            // Expanded rows take focus on a different child id than collapsed rows.
            int i8 =
                    this.expanded ? 2131362439 : 2131362413;
            boolean z7 = this.highlighted;
            RecyclerView recyclerView =
                    this.recyclerView;
            z1.g0_2 viewHolder = recyclerView.J(i7);
            // When J gives a holder, the child with id i8 under its a gets focus at once;
            // otherwise p1 moves to the index, and a KtvFocusRunnable is posted with the current
            // expanded and highlighted state, the index and the id.
            if (viewHolder != null) {
                viewHolder.a.findViewById(i8).requestFocus();
            } else {
                this.layoutManager.p1(i7, 0);
                recyclerView.post(
                        new KtvFocusRunnable(this, this.expanded, z7, i7, i8));
            }
        }
    }

    public final Context getContext() {
        Context context = this.rootView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return context;
    }

    public final void setHeading(String title) {
        CharSequence charSequence;
        if (this.autoSizeText) {
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(title)
                            .append("  ");
            int length = spannableStringBuilder.length();
            // The suffix starts after the two spaces: the title Love plus the spaces has length 6,
            // so both spans cover from 6 to the end, at 0.65 size in half-transparent grey.
            spannableStringBuilder.append(getContext().getString(2131951949));
            spannableStringBuilder.setSpan(
                    new RelativeSizeSpan(0.65f), length, spannableStringBuilder.length(), 33);
            spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(
                            Color.argb(128, 128, 128, 128)),
                    length,
                    spannableStringBuilder.length(),
                    33);
            charSequence = spannableStringBuilder;
        } else {
            charSequence = title;
        }
        this.titleView.setText(charSequence);
    }

    /**
     * Sets the 26 sp size in both the field and the title; unit 2 is sp, as in applyState$default.
     */
    public final void resetHeading() {
        float f8 = 26.0f;
        this.textSize = f8;
        this.titleView.setTextSize(2, f8);
        this.adapter.d();
    }

    /**
     * i7 is a string resource id shown in headingView while items are empty; visibility 0 makes
     * both the root and headingView visible.
     */
    public final void showHeading(int i7, String str) {
        Intrinsics.checkNotNullParameter(str, "heading");
        this.rootView.setVisibility(0);
        this.items = EmptyList.INSTANCE;
        setHeading(str);
        TextView textView =
                this.headingView;
        textView.setText(i7);
        textView.setVisibility(0);
        this.adapter.d();
    }

    /**
     * z7 forces a full refresh, calls p1 with 0 and, together with z8, targets row 0 for focus;
     * with z7 set and z8 unset, focus is not moved at all.
     */
    public final void submitList(
            ArrayList list,
            boolean z7,
            boolean z8) {
        View findFocus;
        z1.g0_2 viewHolder;
        Integer b;
        SongRow songRow;
        Number number;
        SongRow songRow2;
        String str;
        List old = this.items;
        RecyclerView r = this.recyclerView;
        // The focused row is captured before items change, because its position b and the old
        // row's id and entryKey are what let focus follow the same song afterwards.
        findFocus = r.findFocus();
        if (findFocus != null && (viewHolder = r.F(findFocus)) != null) {
            b = viewHolder.b();
        } else {
            b = null;
        }
        if (b != null && (songRow = (SongRow) CollectionsKt.getOrNull(old, b.intValue())) != null) {
            number = songRow.id;
        } else {
            number = null;
        }
        if (b != null && (songRow2 = (SongRow) CollectionsKt.getOrNull(old, b.intValue())) != null) {
            str = songRow2.entryKey;
        } else {
            str = null;
        }
        this.rootView.setVisibility(0);
        this.headingView.setVisibility(8);
        this.items = list;
        // The title is the first row's heading, or empty when the list is empty or that heading is
        // null.
        SongRow songRow3 = (SongRow) CollectionsKt.firstOrNull(list);
        String str2 = "";
        if (songRow3 != null) {
            if (songRow3.heading != null) {
                str2 = songRow3.heading;
            }
        }
        setHeading(str2);
        z1.H_2 adapter = this.adapter;
        // When the rows keep their identity and order, only the rows whose content changed are rebound.
        sameRows:
        {
            // The fast path needs z7 to be false, equal sizes and matching id, entryKey and name
            // at every index; two empty lists pass trivially.
            if (!z7 && old.size() == list.size()) {
                Iterable oldIndices = CollectionsKt.getIndices(old);
                if (!(oldIndices instanceof Collection) || !((Collection) oldIndices).isEmpty()) {
                    Iterator iterator = oldIndices.iterator();
                    while (iterator.hasNext()) {
                        int nextInt = ((IntIterator) iterator).nextInt();
                        SongRow songRow4 = (SongRow) old.get(nextInt);
                        SongRow newRow = (SongRow) list.get(nextInt);
                        if (!Intrinsics.areEqual(songRow4.id, newRow.id)
                                || !Intrinsics.areEqual(songRow4.entryKey, newRow.entryKey)
                                || !Intrinsics.areEqual(songRow4.name, newRow.name)) {
                            break sameRows;
                        }
                    }
                }
                ArrayList arr = new ArrayList();
                Iterator it4 = CollectionsKt.getIndices(list).iterator();
                while (it4.hasNext()) {
                    Object index = it4.next();
                    int nextInt2 = ((Number) index).intValue();
                    // Rows that are equal by equals are skipped, so only index 2 gets e when just
                    // that row's other fields changed; focus and scroll position are left as they
                    // are.
                    if (!Intrinsics.areEqual(old.get(nextInt2), list.get(nextInt2))) {
                        arr.add(index);
                    }
                }
                Iterator it6 = arr.iterator();
                while (it6.hasNext()) {
                    adapter.e(((Number) it6.next()).intValue());
                }
                return;
            }
        }
        // Any other change gets a full d call.
        adapter.d();
        if (z7) {
            this.layoutManager.p1(0, 0);
        }
        // Focus is restored only outside touch mode.
        if (!r.isInTouchMode()) {
            if (!z7 || z8) {
                Integer resolvedIndex;
                // With z7 the target is row 0. Otherwise a remembered entryKey is searched first;
                // when it is set but not found, the id is not tried, and the old position becomes
                // the fallback.
                if (z7) {
                    resolvedIndex = 0;
                } else if (str != null) {
                    String s = str;
                    Iterator it = list.iterator();
                    int i9 = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            i9 = -1;
                            break;
                        } else if (!Intrinsics.areEqual(
                                ((SongRow) it.next()).entryKey,
                                s)) {
                            i9++;
                        } else {
                            break;
                        }
                    }
                    if (i9 < 0) {
                        resolvedIndex = null;
                    } else {
                        resolvedIndex = i9;
                    }
                } else if (number != null) {
                    // The id search runs only when there is no entryKey, and it skips rows whose
                    // id is null.
                    long longValue2 = number.longValue();
                    Iterator it2 = list.iterator();
                    int i10 = 0;
                    while (true) {
                        if (!it2.hasNext()) {
                            i10 = -1;
                            break;
                        } else {
                            Long l = ((SongRow) it2.next()).id;
                            if (l != null) {
                                if (l.longValue() == longValue2) {
                                    break;
                                } else {
                                    i10++;
                                }
                            } else {
                                i10++;
                            }
                        }
                    }
                    if (i10 < 0) {
                        resolvedIndex = null;
                    } else {
                        resolvedIndex = i10;
                    }
                } else {
                    resolvedIndex = null;
                }
                Integer v;
                // The fallback is the old position b, unless it is -1 or was never found.
                if (resolvedIndex == null) {
                    if (b != null && b.intValue() != -1) {
                        v = b;
                    } else {
                        v = null;
                    }
                } else {
                    v = resolvedIndex;
                }
                if (v != null) {
                    // The index is clamped to the new last row: old position 7 in a 5-row list
                    // gives 4, and an empty list gives -1, which focusItem ignores.
                    int min = Math.min(v
                            .intValue(), CollectionsKt.getLastIndex(list));
                    focusItem(min);
                }
            }
        }
    }

}
