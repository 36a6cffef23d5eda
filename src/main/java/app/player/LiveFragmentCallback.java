/*
 * Collects four different flows for a LiveFragment, with the mode choosing how each emitted value
 * updates the screen. An active-request count drives the refresh spinner, and a slow-network flag
 * may show a toast. An error string stops the spinner and shows its text, and any other mode
 * renders an EPG state. Each branch returns without suspending, so values are handled one by one
 * as they arrive.
 */
package app.player;

import android.widget.Toast;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import app.ui.EpgState;
import app.ui.SuccessResult;
import com.dralera.client.ui.live.LiveFragment;

/**
 * LiveFragment 的 Flow 收集器，按 mode 分派
 */
public final class LiveFragmentCallback implements FlowCollector {
    public final LiveFragment fragment;
    public final int mode;

    public LiveFragmentCallback(LiveFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (mode) {
            case 0:
                // Shows the spinner while any request is active; a count of 2 turns it on and 0
                // turns it off.
                int activeCount = ((Number) obj).intValue();
                this.fragment.getBinding().swipeRefresh.setRefreshing(activeCount > 0);
                return Unit.INSTANCE;
            case 1:
                if (((Boolean) obj).booleanValue()) {
                    LiveFragment fragment = this.fragment;
                    // The slow-network notice appears only when the lineup flow already holds a
                    // SuccessResult, so a first load still waiting for data gets no toast.
                    if (fragment.getViewModel().lineupFlow.getValue() instanceof SuccessResult) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(fragment.requireContext(), "网络响应较慢，正在刷新", 0).show();
                    }
                }
                return Unit.INSTANCE;
            case 2:
                String it = (String) obj;
                // A null string means no error, so the spinner and the toast are left alone.
                if (it != null) {
                    LiveFragment fragment2 = this.fragment;
                    fragment2.getBinding().swipeRefresh.setRefreshing(false);
                    Toast.makeText(fragment2.requireContext(), it, 0).show();
                }
                return Unit.INSTANCE;
            default:
                // The cast means this mode must be fed EpgState values.
                this.fragment.render((EpgState) obj);
                return Unit.INSTANCE;
        }
    }
}
