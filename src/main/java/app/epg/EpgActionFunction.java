package app.epg;

import app.di.AppContainer;

import com.dralera.client.ui.epg.EpgActivity;

import m0.b_2;

/**
 * Kind 0 forwards a list index to navigateProgramList. Any other kind is the view-model
 * initializer that builds EpgViewModel from the activity's container.
 */
public final class EpgActionFunction extends k5.i_2 implements j5.l_2 {
    public final int kind;
    public final EpgActivity activity;

    public EpgActionFunction(EpgActivity epgActivity, int i) {
        super(1);
        this.kind = i;
        this.activity = epgActivity;
    }

    @Override // j5.l_2
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                int idx = ((Number) obj).intValue();
                return this.activity.navigateProgramList(idx);
            default:
                b_2 extras = (b_2) obj;
                k5.h.e(extras, "$this$initializer");
                AppContainer container = AppContainer.containerFor(this.activity);
                return new EpgViewModel(container.content);
        }
    }
}
