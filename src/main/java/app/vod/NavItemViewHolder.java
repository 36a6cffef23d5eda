/*
 * Holds one navigation row's view and looks up its title TextView once at construction, failing at
 * once if the inflated layout lacks tvNavTitle, so every bind reuses that reference.
 */
package app.vod;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.R;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

/**
 * reason: держит view одного пункта навигации и его TextView с заголовком.
 */
public final class NavItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public NavItemViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tvNavTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
    }
}
