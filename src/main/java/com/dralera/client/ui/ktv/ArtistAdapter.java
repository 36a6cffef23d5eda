/*
 * Shows a growing list of artist rows in a RecyclerView, each with a name, a formatted song count
 * and a click that hands the row's ArtistEntry to a callback. The adapter inflates each row and
 * binds views into an ArtistRowBinding itself, failing fast when the layout lacks a needed view.
 * The list only grows through appendArtists, which swaps in a longer list and reports just the
 * inserted range so existing rows are not rebound.
 */
package com.dralera.client.ui.ktv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dralera.client.R;
import com.dralera.client.data.ArtistEntry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ArtistAdapter extends RecyclerView.Adapter<ArtistRowHolder> {

    /**
     * Called with the ArtistEntry of the clicked row; its return value is ignored.
     */
    public final Function1 onArtistClick;
    /**
     * Holds ArtistEntry items, cast back in onBindViewHolder, and is only ever replaced, never
     * changed in place.
     */
    public List artists;

    /**
     * Starts from an empty list; appendArtists replaces the list reference and does not mutate the old
     * list.
     */
    public ArtistAdapter(Function1 onArtistClick) {
        this.onArtistClick = onArtistClick;
        this.artists = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return this.artists.size();
    }

    @Override
    public final void onBindViewHolder(ArtistRowHolder artistViewHolder, int position) {
        ArtistEntry artist = (ArtistEntry) artists.get(position);
        ArtistRowBinding binding = artistViewHolder.binding;
        binding.tvArtistName.setText(artist.name);
        LinearLayout linearLayout = binding.root;
        // The song count is passed as the one format argument of a string resource, resolved
        // through the row's own context.
        String countText = linearLayout.getContext().getString(2131951935, Integer.valueOf(artist.songCount));
        binding.tvSongCount.setText(countText);
        // A fresh listener is set on every bind, so a recycled row always reports the entry it
        // currently shows, not an older one.
        linearLayout.setOnClickListener(view -> this.onArtistClick.invoke(artist));
    }

    @Override
    public final ArtistRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558503, viewGroup, false);
        // missingId is set before each lookup, so the exception below names the first view the
        // inflated layout lacks.
        int missingId = R.id.tvArtistName;
        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tvArtistName);
        if (textView != null) {
            missingId = R.id.tvSongCount;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.tvSongCount);
            if (textView2 != null) {
                return new ArtistRowHolder(new ArtistRowBinding((LinearLayout) viewInflate, textView, textView2));
            }
        }
        // Reached when either text view is absent, and the message names its resource.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    /**
     * Empty input returns early. The old size is read before concatenating because it is the first
     * new position: 20 existing plus 5 new inserts 5 at 20.
     */
    public final void appendArtists(List newArtists) {
        if (newArtists.isEmpty()) {
            return;
        }
        int size = this.artists.size();
        // plus builds a new list from both lists, so the old list is left as it was.
        this.artists = CollectionsKt.plus((java.util.Collection) this.artists, (Iterable) newArtists);
        notifyItemRangeInserted(size, newArtists.size());
    }
}
