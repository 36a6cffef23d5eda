/*
 * Acts as a one-argument function whose job depends on mode. Mode 0 forwards a list index to the
 * activity's program-list navigation, and any other mode serves as a ViewModel initializer.
 */
package app.epg;

import app.di.AppBootstrapNames;
import app.di.AppContainer;

import com.dralera.client.ui.epg.EpgActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgInitFn extends Lambda implements Function1 {

    public final int mode;
    public final EpgActivity activity;

    public EpgInitFn(EpgActivity activity, int mode) {
        super(1);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                int index = ((Number) obj).intValue();
                return this.activity.navigateProgramList(index);
            default:
                Intrinsics.checkNotNullParameter((androidx.lifecycle.viewmodel.CreationExtras) obj, "$this$initializer");
                // Builds the EPG ViewModel from the VOD repository found through the activity's
                // AppContainer; the CreationExtras receiver is only null-checked, never read.
                return new EpgViewModel(AppBootstrapNames.getVodRepository(AppContainer.from(this.activity)));
        }
    }
}
