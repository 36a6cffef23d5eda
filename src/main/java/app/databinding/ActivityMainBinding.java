/*
 * Inflates the main-screen layout and implements ViewBinding, keeping the top bar's actions,
 * status views, page container and notice line in fields found once by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dralera.client.R;

/** View binding of layout activity_main: the main screen with its top menu and page host. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * root and rootView name the same FrameLayout, so either may be used, and getRoot() returns
     * that same object.
     */
    public final FrameLayout root;
    public final FrameLayout rootView;
    public final LinearLayout topChrome;
    public final LinearLayout topMenuContainer;
    public final TextView crossScreenStatus;
    public final TextView iosLoginButton;
    public final TextView actionRefresh;
    public final TextView actionSearch;
    public final TextView actionProfile;
    public final TextView actionSettings;
    public final ImageView networkStatusIcon;
    public final TextView clockText;
    public final FrameLayout fragmentContainer;
    public final TextView pageEmpty;
    public final TextView noticeMarquee;

    /**
     * Takes the plain inflated View and casts it here, so a layout whose top view is not a
     * FrameLayout fails at construction; ids the layout lacks leave their fields null.
     */
    private ActivityMainBinding(View view) {
        root = (FrameLayout) view;
        rootView = root;
        topChrome = view.findViewById(R.id.top_chrome);
        topMenuContainer = view.findViewById(R.id.top_menu_container);
        crossScreenStatus = view.findViewById(R.id.cross_screen_status);
        iosLoginButton = view.findViewById(R.id.main_action_ios_login);
        actionRefresh = view.findViewById(R.id.main_action_refresh);
        actionSearch = view.findViewById(R.id.main_action_search);
        actionProfile = view.findViewById(R.id.main_action_profile);
        actionSettings = view.findViewById(R.id.main_action_settings);
        networkStatusIcon = view.findViewById(R.id.main_network_icon);
        clockText = view.findViewById(R.id.main_clock_text);
        fragmentContainer = view.findViewById(R.id.fragmentContainer);
        pageEmpty = view.findViewById(R.id.main_page_empty);
        noticeMarquee = view.findViewById(R.id.main_notice_marquee);
    }

    /**
     * Required by ViewBinding; the return type is narrowed to FrameLayout so callers need no cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The layout is inflated detached, with no parent, so the caller must attach getRoot() itself,
     * for example as an activity's content.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
