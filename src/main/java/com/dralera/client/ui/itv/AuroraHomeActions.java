/*
 * A no-argument Kotlin function object that performs one of three home-screen navigations from
 * AuroraHomeActivity and always returns Unit. The navigation is picked by the index given at
 * construction, so one class backs several menu entries.
 */
package com.dralera.client.ui.itv;

import android.content.Intent;

import app.coroutines.SearchLauncher;
import com.dralera.client.ui.search.SearchActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AuroraHomeActions extends Lambda implements Function0 {
    public final int index;
    public final AuroraHomeActivity activity;

    public AuroraHomeActions(AuroraHomeActivity auroraHomeActivity, int i) {
        super(0);
        this.index = i;
        this.activity = auroraHomeActivity;
    }

    @Override
    public final Object invoke() {
        // Index 0 opens AuroraHotActivity with an explicit intent, and 1 delegates to the
        // activity's VOD page opener. Any other value starts search through SearchLauncher.
        switch (this.index) {
            case 0:
                AuroraHomeActivity auroraHomeActivity = this.activity;
                auroraHomeActivity.startActivity(new Intent(auroraHomeActivity, AuroraHotActivity.class));
                break;
            case 1:
                this.activity.openAuroraVodPage();
                break;
            default:
                SearchActivity.Companion.getClass();
                SearchLauncher.start(this.activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
