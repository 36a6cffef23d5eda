/*
 * Binds the itv_home layout as a ViewBinding. inflate inflates it with no parent, and bind wraps
 * an existing view. Both go through the private constructor, which casts the root to FrameLayout
 * and looks up the content column, account summary, cross-screen controls, login and search
 * buttons, network icon, clock, both recyclers and the marquee by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dralera.client.R;

/** View binding of layout itv_home: the ITV home screen and the homes built on it. */
public final class ItvHomeBinding implements ViewBinding {
    public final FrameLayout root;
    public final LinearLayout homeContent;
    public final TextView accountSummary;
    public final LinearLayout crossScreenButton;
    public final TextView crossScreenLabel;
    public final TextView iosLoginButton;
    public final TextView searchButton;
    public final ImageView networkStatusIcon;
    public final TextView clockText;
    public final RecyclerView menuRecycler;
    public final RecyclerView hotRecycler;
    public final TextView noticeMarquee;

    private ItvHomeBinding(View view) {
        root = (FrameLayout) view;
        // homeContent is the inner itv_home_root view, distinct from root, which is the inflated
        // FrameLayout itself.
        homeContent = view.findViewById(R.id.itv_home_root);
        accountSummary = view.findViewById(R.id.account_summary);
        crossScreenButton = view.findViewById(R.id.cross_screen_button);
        crossScreenLabel = view.findViewById(R.id.cross_screen_label);
        iosLoginButton = view.findViewById(R.id.ios_login_button);
        // Some field names differ from their ids: searchButton reads home_bar_search and
        // noticeMarquee reads marquee_text, so renaming one does not rename the other.
        searchButton = view.findViewById(R.id.home_bar_search);
        networkStatusIcon = view.findViewById(R.id.network_status_icon);
        clockText = view.findViewById(R.id.clock_text);
        menuRecycler = view.findViewById(R.id.menu_recycler);
        hotRecycler = view.findViewById(R.id.hotRecycler);
        noticeMarquee = view.findViewById(R.id.marquee_text);
    }

    /**
     * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root without
     * a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * A null parent returns the tree detached, so the caller must set it as content.
     */
    public static ItvHomeBinding inflate(LayoutInflater inflater) {
        return new ItvHomeBinding(inflater.inflate(R.layout.itv_home, null, false));
    }

    public static ItvHomeBinding bind(View view) {
        return new ItvHomeBinding(view);
    }
}
