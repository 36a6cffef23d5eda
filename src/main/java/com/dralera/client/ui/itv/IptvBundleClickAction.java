/*
 * Handles a click on one VOD bundle tile. It looks up the bundle at a fixed index in a captured
 * list and opens either that bundle or the general VOD home on IptvProHomeActivity.
 */
package com.dralera.client.ui.itv;

import java.util.ArrayList;
import java.util.List;

import app.model.VodBundle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IptvBundleClickAction extends Lambda implements Function0 {
    public final List bundles;
    public final int index;
    public final IptvProHomeActivity activity;

    public IptvBundleClickAction(ArrayList arrayList, int i, IptvProHomeActivity iptvProHomeActivity) {
        super(0);
        this.bundles = arrayList;
        this.index = i;
        this.activity = iptvProHomeActivity;
    }

    @Override
    public final Object invoke() {
        // The index must be valid for the list when this runs, or get throws
        // IndexOutOfBoundsException.
        VodBundle vodBundle = (VodBundle) this.bundles.get(this.index);
        long j = vodBundle.getId();
        IptvProHomeActivity iptvProHomeActivity = this.activity;
        // Only a positive id opens the bundle; an id of 0 or below opens VOD home instead.
        if (j > 0) {
            iptvProHomeActivity.openVodBundle(vodBundle);
        } else {
            iptvProHomeActivity.openVodHome();
        }
        return Unit.INSTANCE;
    }
}
