/*
 * Routes a platform back event to one target, chosen by variant: a BaseActivity, a
 * VodDetailActivity, a Function0, D() on an H_2, or a Runnable. The target is cast only when the
 * event fires, so a variant paired with the wrong target type fails then with a
 * ClassCastException, not at construction.
 */
package app.nav;

import android.window.OnBackInvokedCallback;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BackInvokedHandler implements OnBackInvokedCallback {
    public final int variant;
    public final Object target;

    public BackInvokedHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        switch (this.variant) {
        case 0:
            BaseActivity.triggerBackPress((BaseActivity) this.target);
            return;
        case 1:
            VodDetailActivity.handleBackInvoked((VodDetailActivity) this.target);
            return;
        case 2:
            Function0 clickAction = (Function0) this.target;
            Intrinsics.checkNotNullParameter(clickAction, "$onBackInvoked");
            clickAction.invoke();
            return;
        case 3:
            ((androidx.appcompat.app.H_2) this.target).D();
            return;
        // Any variant other than 0 to 3 treats the target as a Runnable.
        default:
            ((Runnable) this.target).run();
            return;
        }
    }
}
