/*
 * One-argument Kotlin function whose behavior depends on kind. Kind 0 takes a Number index and
 * returns whatever the activity's navigateProgramList gives for it. Any other kind acts as a
 * view-model initializer: it builds a new EpgViewModel on each call from the ContentRepository in
 * the activity's AppContainer.
 */
package app.epg;

import app.di.AppContainer;

import com.dralera.client.ui.epg.EpgActivity;

import m0.b_2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EpgActionFunction extends Lambda implements Function1 {
    public final int kind;
    public final EpgActivity activity;

    public EpgActionFunction(EpgActivity epgActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = epgActivity;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                int idx = ((Number) obj).intValue();
                return this.activity.navigateProgramList(idx);
            default:
                b_2 extras = (b_2) obj;
                Intrinsics.checkNotNullParameter(extras, "$this$initializer");
                AppContainer container = AppContainer.containerFor(this.activity);
                return new EpgViewModel(container.content);
        }
    }
}
