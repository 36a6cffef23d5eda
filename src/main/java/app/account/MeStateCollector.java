/*
 * Flow collector whose mode picks which fragment handler gets each value. Modes 0, 1, 4 and any
 * other mode pass the value on as an EpgState to the me, referral, e-mail bind and recovery-code
 * render methods. Mode 2 puts the device list into the adapter, and mode 3 shows a non-null bind
 * error as a toast. emit never suspends and always returns Unit.
 */
package app.account;

import android.widget.Toast;

import com.dralera.client.ui.me.MeFragment;

import app.ui.EpgState;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class MeStateCollector implements FlowCollector {
    public final int mode;
    public final MeFragment fragment;

    public MeStateCollector(MeFragment meFragment, int mode) {
        this.mode = mode;
        this.fragment = meFragment;
    }

    public final Object emit(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                this.fragment.renderMe((EpgState) obj);
                return Unit.INSTANCE;
            case 1:
                this.fragment.renderReferral((EpgState) obj);
                return Unit.INSTANCE;
            case 2:
                MeFragment meFragment = this.fragment;
                ItemListAdapter deviceAdapter = meFragment.deviceAdapter;
                if (deviceAdapter == null) {
                    // Throws if the adapter has not been set yet, so a device list arriving before
                    // it is set fails rather than being dropped.
                    Intrinsics.throwUninitializedPropertyAccessException("deviceAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullParameter((List) obj, "list");
                deviceAdapter.items = (List) obj;
                // The whole list is replaced and redrawn with no item diff, and then focus routing
                // is installed again on the new rows.
                deviceAdapter.notifyDataSetChanged();
                meFragment.installDeviceFocusRouting();
                return Unit.INSTANCE;
            case 3:
                String str = (String) obj;
                // A null value is the cleared state and shows nothing.
                if (str != null) {
                    MeFragment meFragment2 = this.fragment;
                    Toast.makeText(meFragment2.requireContext(), str, 0).show();
                    // Setting the error back to null after the toast means that if the same
                    // message comes again it is a new value; a MutableStateFlow skips a value
                    // equal to the current one.
                    meFragment2.getVm().mutableBindError.setValue(null);
                }
                return Unit.INSTANCE;
            case 4:
                this.fragment.handleEmailBindState((EpgState) obj);
                return Unit.INSTANCE;
            default:
                this.fragment.handleRecoveryCodeRegenerateState((EpgState) obj);
                return Unit.INSTANCE;
        }
    }
}
