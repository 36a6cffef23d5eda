/*
 * One-argument function object bound to a MeFragment whose mode decides what it does with its
 * argument: format a referral device line, start removing a device, or build the screen's view
 * model.
 */
package app.account;

import android.content.Context;

import com.dralera.client.ui.me.MeFragment;

import kotlinx.coroutines.BuildersKt;
import app.di.AppContainer;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.model.DeviceItem;
import app.model.DeviceRecord;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelKt;

public final class MeFragmentLambda extends Lambda implements Function1 {
    public final int mode;
    public final MeFragment fragment;

    public MeFragmentLambda(MeFragment meFragment, int i) {
        // super(1) records an arity of one, matching invoke's single parameter.
        super(1);
        this.mode = i;
        this.fragment = meFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                DeviceRecord item = (DeviceRecord) obj;
                Intrinsics.checkNotNullParameter(item, "item");
                // The status test is case-sensitive, so "Revoked" gets the installed label; the
                // result joins name, label and bound time with two spaces, and a blank name
                // becomes "--".
                String string = StringsKt.contains(item.status, "revoked", false) ? "已撤销" : "已安装";
                String formatReferralBoundAt = this.fragment.formatReferralBoundAt(item.boundAt);
                String name = item.name;
                if (StringsKt.isBlank(name)) {
                    name = "--";
                }
                return name + "  " + string + "  " + formatReferralBoundAt;
            case 1:
                DeviceItem deviceItem = (DeviceItem) obj;
                Intrinsics.checkNotNullParameter(deviceItem, "d");
                MeViewModel vm = this.fragment.getVm();
                vm.getClass();
                // The removal runs as a coroutine in the view model's scope, so it is cancelled
                // with the view model, and this call returns Unit at once without waiting.
                BuildersKt.launch(ViewModelKt.getViewModelScope(vm), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RemoveDeviceTask(vm, deviceItem.getId(), null));
                return Unit.INSTANCE;
            default:
                // Used as a view model initializer; the fragment must be attached, since
                // requireContext throws otherwise.
                Intrinsics.checkNotNullParameter((CreationExtras) obj, "$this$initializer");
                Context requireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                return new MeViewModel(AppContainer.of(requireContext).sessionManager);
        }
    }
}
