package app.account;

import android.widget.Toast;

import com.dralera.client.ui.me.MeFragment;

import app.ui.EpgState;

import java.util.List;

public final class MeStateCollector implements x5.c_2 {
    public final int mode;
    public final MeFragment fragment;

    public MeStateCollector(MeFragment meFragment, int mode) {
        this.mode = mode;
        this.fragment = meFragment;
    }

    /**
     * The mode decides how the emitted value is cast. A value of the wrong type for the mode fails
     * with ClassCastException.
     */
    public final Object i(Object obj, a5.e_2 continuation) {
        switch (this.mode) {
            case 0:
                this.fragment.renderMe((EpgState) obj);
                return W4.m_2.a;
            case 1:
                this.fragment.renderReferral((EpgState) obj);
                return W4.m_2.a;
            case 2:
                MeFragment meFragment = this.fragment;
                ItemListAdapter deviceAdapter = meFragment.deviceAdapter;
                // deviceAdapter must be set before the device list emits. If it is null, this
                // throws instead of dropping the list.
                if (deviceAdapter == null) {
                    k5.h.s("deviceAdapter");
                    throw null;
                }
                k5.h.e((List) obj, "list");
                deviceAdapter.items = (List) obj;
                deviceAdapter.d();
                // Focus routing is reinstalled after each list replacement, because the rows are
                // rebuilt.
                meFragment.installDeviceFocusRouting();
                return W4.m_2.a;
            case 3:
                String str = (String) obj;
                // Null means there is no error. A message is shown once, then mutableBindError is
                // set back to null.
                if (str != null) {
                    MeFragment meFragment2 = this.fragment;
                    Toast.makeText(meFragment2.requireContext(), str, 0).show();
                    meFragment2.getVm().mutableBindError.e(null);
                }
                return W4.m_2.a;
            case 4:
                this.fragment.handleEmailBindState((EpgState) obj);
                return W4.m_2.a;
            default:
                this.fragment.handleRecoveryCodeRegenerateState((EpgState) obj);
                return W4.m_2.a;
        }
    }
}
