/*
 * Binds a list of VodCategory entries to tiles inflated from goddess_item_category, each painted
 * with its entry's colour and showing its icon and title. setData swaps in the caller's list
 * itself and redraws everything.
 */
package com.pelsatro.goddess.vod.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.bean.VodCategory;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The VOD home's menu tiles: icon and title on the entry's colour. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    static final class Holder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so binding only sets values.
         */
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_title);
        }
    }

    private final Context context;
    private List<VodCategory> data = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VodCategory> data) {
        // The list is kept by reference, so later changes to it show only after another notify.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VodCategory category = data.get(position);
        // getColor holds a colour resource ID, not a colour value, so it is resolved through
        // ContextCompat; likewise getIcon is a drawable resource ID.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, category.getColor()));
        holder.icon.setImageResource(category.getIcon());
        holder.title.setText(category.getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
