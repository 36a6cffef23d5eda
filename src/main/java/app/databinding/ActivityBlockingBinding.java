/*
 * Inflates the blocked-state layout and keeps each of its views in a field, found once by id, so a
 * screen can use them without searching the view tree again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.R;

/** View binding of layout activity_blocking (the blocked-state screen). */
public final class ActivityBlockingBinding {
    public final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvMessage;
    public final TextView tvExpireTime;
    public final View bannerView;
    public final Button btnAction;
    public final Button btnRenew;
    public final Button btnSecondary;
    public final Button btnOpenSettings;

    /**
     * Each lookup searches the whole inflated tree, and an id the layout lacks leaves its field
     * null rather than failing here.
     */
    private ActivityBlockingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.tvTitle = rootView.findViewById(R.id.tvTitle);
        this.tvMessage = rootView.findViewById(R.id.tvMessage);
        this.tvExpireTime = rootView.findViewById(R.id.tvExpireTime);
        this.bannerView = rootView.findViewById(R.id.bannerView);
        this.btnAction = rootView.findViewById(R.id.btnAction);
        this.btnRenew = rootView.findViewById(R.id.btnRenew);
        this.btnSecondary = rootView.findViewById(R.id.btnSecondary);
        this.btnOpenSettings = rootView.findViewById(R.id.btnOpenSettings);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and not attached, so the caller must set getRoot() as
     * its content; the cast throws if the layout's top view is not a LinearLayout.
     */
    public static ActivityBlockingBinding inflate(LayoutInflater inflater) {
        return new ActivityBlockingBinding((LinearLayout) inflater.inflate(R.layout.activity_blocking, null, false));
    }
}
