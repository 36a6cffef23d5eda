/*
 * Binds VodMovie posters to grid items: each shows the film's name, or its type when the name is
 * null, and its image loaded by Glide. The category and search screens both fill it through
 * setData.
 */
package com.pelsatro.goddess.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsatro.goddess.vod.bean.VodMovie;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The VOD home's recommended posters. */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.Holder> {
    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        Holder(View view) {
            super(view);
            poster = view.findViewById(R.id.iv_poster);
            title = view.findViewById(R.id.tv_title);
        }
    }

    private final Context context;
    private List<VodMovie> data = new ArrayList<>();

    public MovieAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VodMovie> data) {
        // Keeps the caller's list, not a copy, and rebinds every item.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VodMovie movie = data.get(position);
        // An empty but non-null name is shown as it is.
        holder.title.setText(movie.getName() != null ? movie.getName() : movie.getType());
        // Glide ties the load to the adapter's context and, loading into a recycled holder,
        // replaces that holder's earlier request.
        Glide.with(context).load(movie.getImageUrl()).into(holder.poster);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
