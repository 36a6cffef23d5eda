/*
 * Shows KtvSong rows in a RecyclerView, each with a title, an artist-and-duration line, a download
 * state and a favorite star. The download manager and the favorites store are fetched through the
 * two provider functions on every bind, so each row reflects their current state. addItems appends
 * songs with a range-insert notice, and removeSongById asks for one row to be rebound. Each row's
 * star and the row itself get a SongButtonListener holding the adapter and the song.
 */
package com.dralera.client.ui.ktv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.dralera.client.data.KtvSong;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KtvSongAdapter extends RecyclerView.Adapter {
    /**
     * Replaced, never changed in place, when songs are added. Starts as an empty list.
     */
    public List items;
    public final Function1 onFirstToggle;
    public final Function1 onSecondToggle;
    public final Function0 stateProvider;
    public final Function0 favoritesProvider;

    public KtvSongAdapter(Function1 ktvFunctionRef, Function1 ktvFunctionRef2, Function0 ktvActionFunction, Function0 ktvActionFunction2) {
        this.onFirstToggle = ktvFunctionRef;
        this.onSecondToggle = ktvFunctionRef2;
        this.stateProvider = ktvActionFunction;
        this.favoritesProvider = ktvActionFunction2;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder ktvRowViewHolder, int i) {
        SongViewHolder songViewHolder = (SongViewHolder) ktvRowViewHolder;
        KtvSong song = (KtvSong) this.items.get(i);
        KtvSongRowBinding ipFetchScope = songViewHolder.binding;
        ((TextView) ipFetchScope.titleView).setText(song.title);
        String a = song.artistLabel();
        if (StringsKt.isBlank(a)) {
            // A blank artist label becomes null so filterNotNull drops it from the meta line.
            a = null;
        }
        Number number = song.durationSeconds;
        // Minutes and zero-padded seconds: 185 seconds gives "3:05", and a null duration gives
        // null and is left out. With both parts present the line reads artist · 3:05, and with
        // neither it is empty.
        String format = number != null ? String.format("%d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(number.intValue() / 60), Integer.valueOf(number.intValue() % 60)}, 2)) : null;
        ((TextView) ipFetchScope.metaView).setText(CollectionsKt.joinToString(ArraysKt.filterNotNull(new String[]{a, format}), " \u00b7 ", "", "", -1, "...", null));
        TextView textView = (TextView) ipFetchScope.stateView;
        Intrinsics.checkNotNullExpressionValue(textView, "ktvItemState");
        KtvDownloadManager ktvDownloadManager = (KtvDownloadManager) this.stateProvider.invoke();
        long j = song.id;
        // The state view is filled from the song id, using whichever manager stateProvider returns
        // at this moment.
        KtvDownloadManager.bindState(textView, ktvDownloadManager, j);
        ((TextView) ipFetchScope.favoriteView).setText(((KtvFavorites) this.favoritesProvider.invoke()).containsSong(j) ? "★" : "☆");
        ((TextView) ipFetchScope.favoriteView).setOnClickListener(new SongButtonListener(this, song, 0));
        ((LinearLayout) ipFetchScope.root).setOnClickListener(new SongButtonListener(this, song, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558502, viewGroup, false);
        // i2 follows the id being looked up, so the exception names the first required child that
        // is missing.
        int i2 = 2131362405;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131362405);
        if (textView != null) {
            i2 = 2131362406;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131362406);
            if (textView2 != null) {
                i2 = 2131362407;
                // Required by the layout but not kept in the binding
                if ((TextView) ViewBindings.findChildViewById(inflate, 2131362407) != null) {
                    i2 = 2131362408;
                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131362408);
                    if (textView4 != null) {
                        i2 = 2131362409;
                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131362409);
                        if (textView5 != null) {
                            // The root and four of the text views go into the binding, in the
                            // order its constructor expects.
                            return new SongViewHolder(new KtvSongRowBinding((LinearLayout) inflate, textView5, textView2, textView4, textView));
                        }
                    }
                }
            }
        }
        String concat = "Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2));
        throw new NullPointerException(concat);
    }

    public final void addItems(List list) {
        Intrinsics.checkNotNullParameter(list, "items");
        if (list.isEmpty()) {
            return;
        }
        // The old size is the first new position: with 20 rows, adding 10 notifies an insert of 10
        // at position 20. An empty list returns early with no notice.
        int size = this.items.size();
        this.items = CollectionsKt.<KtvSong>plus(this.items, list);
        notifyItemRangeInserted(size, list.size());
    }

    /**
     * Finds the first song with this id and requests a rebind of that row. The items list is not
     * changed, so the row is redrawn with fresh download state and star. An id not in the list
     * does nothing.
     */
    public final void removeSongById(long songId) {
        Iterator iterator = this.items.iterator();
        int i = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i = -1;
                break;
            } else if (((KtvSong) iterator.next()).id == songId) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }
}
