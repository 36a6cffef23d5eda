/*
 * Creates a VodFragment and puts the bundle id, the title and the home-recommend flag in its
 * arguments Bundle; the flag is stored under show_all_recommend_rows, and a null title is stored
 * as null.
 */
package app.vod;

import android.os.Bundle;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentFactory {
    public static VodFragment newInstance(long bundleId, String bundleTitle, boolean isHomeRecommend) {
        VodFragment vodFragment = new VodFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_id", bundleId);
        bundle.putString("bundle_title", bundleTitle);
        bundle.putBoolean("show_all_recommend_rows", isHomeRecommend);
        vodFragment.setArguments(bundle);
        return vodFragment;
    }
}
