/*
 * Zero-argument actions bound to a LiveFragment. Mode 0 moves focus to the host's bottom menu when
 * the fragment sits in a MainActivity. Any other mode builds a view-model factory that creates
 * DownloadManager through a PendingRequest initializer.
 */
package app.player;

import androidx.fragment.app.FragmentActivity;

import app.common.ClickAction;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import app.ui.base.ViewModelFactoryBuilder;
import kotlin.jvm.internal.Reflection;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.LiveFragment;

/**
 * LiveFragment 中按 mode 分派的无参 Lambda
 */
public final class LiveFragmentAction extends Lambda implements ClickAction {
    public final LiveFragment fragment;
    public final int mode;

    public LiveFragmentAction(LiveFragment fragment, int mode) {
        super(0);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity;
        switch (mode) {
            case 0:
                FragmentActivity activity = this.fragment.getActivity();
                // getActivity returns null when the fragment is not attached, and instanceof is
                // false for null, so both a missing host and a host of another type end as a
                // no-op.
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                } else {
                    mainActivity = null;
                }

                if (mainActivity != null) {
                    mainActivity.focusBottomMenu();
                }
                return Unit.INSTANCE;

            default:
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder(1);
                // PendingRequest with mode 3 is the creation step registered for DownloadManager,
                // keyed by its Kotlin class.
                PendingRequest initializer = new PendingRequest(this.fragment, 3);
                builder.addInitializer(Reflection.getOrCreateKotlinClass(DownloadManager.class), initializer);
                return builder.build();
        }
    }
}
