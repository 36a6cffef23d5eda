package com.dralera.client.ui.ktv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.R;

import java.util.List;

public final class ArtistAdapter extends z1.H_2 {

    public final j5.l_2 onArtistClick;
    public List artists;

    /**
     * Starts from X4.t_2.b; appendArtists replaces the list reference and does not mutate the old
     * list.
     */
    public ArtistAdapter(KtvActivityCallback ktvActivityCallback) {
        this.onArtistClick = ktvActivityCallback;
        this.artists = X4.t_2.b;
    }

    @Override
    public final int a() {
        return this.artists.size();
    }

    @Override
    public final void i(z1.g0_2 holder, int position) {
        ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;
        model.ArtistEntry artist = (model.ArtistEntry) artists.get(position);
        B0.o_2 binding = artistViewHolder.binding;
        ((TextView) binding.p).setText(artist.name);
        LinearLayout linearLayout = (LinearLayout) binding.n_3;
        String countText = linearLayout.getContext().getString(2131951935, Integer.valueOf(artist.songCount));
        ((TextView) binding.o).setText(countText);
        linearLayout.setOnClickListener(new J4.z0_2(this, 28, artist));
    }

    @Override
    public final z1.g0_2 k(ViewGroup viewGroup, int viewType) {
        // missingId is set before each lookup, so the exception names the view that was actually
        // absent.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558503, viewGroup, false);
        int missingId = R.id.tvArtistName;
        TextView textView = (TextView) r3.l0_2.q(viewInflate, R.id.tvArtistName);
        if (textView != null) {
            missingId = R.id.tvSongCount;
            TextView textView2 = (TextView) r3.l0_2.q(viewInflate, R.id.tvSongCount);
            if (textView2 != null) {
                return new ArtistViewHolder(new B0.o_2((LinearLayout) viewInflate, textView, textView2, 3));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(missingId)));
    }

    /**
     * Empty input returns early. The old size is read before concatenating because it is the first
     * new position: 20 existing plus 5 new gives g(20, 5).
     */
    public final void appendArtists(List newArtists) {
        if (newArtists.isEmpty()) {
            return;
        }
        int size = this.artists.size();
        this.artists = X4.k_2.L(this.artists, newArtists);
        g(size, newArtists.size());
    }
}
