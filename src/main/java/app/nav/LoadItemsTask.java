/*
 * Defers a VOD bundle fragment attachment to whichever thread runs it. It captures the activity,
 * fragment, a shared boolean box, a timestamp and an item list at construction. Because the
 * boolean box is a mutable reference, run sees its value at run time rather than at construction.
 */
package app.nav;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodFragment;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref;

public final class LoadItemsTask implements Runnable {
    public final MainActivity activity;
    public final VodFragment fragment;
    public final Ref.BooleanRef query;
    public final long timestamp;
    public final List items;

    public LoadItemsTask(MainActivity mainActivity, VodFragment vodFragment, Ref.BooleanRef category, long timestamp, ArrayList items) {
        this.activity = mainActivity;
        this.fragment = vodFragment;
        this.query = category;
        this.timestamp = timestamp;
        this.items = items;
    }

    @Override
    public final void run() {
        // The cast back to ArrayList holds because the constructor only accepts an ArrayList.
        MainActivity.attachVodBundleFragment(this.activity, this.fragment, this.query, this.timestamp, (ArrayList) this.items);
    }
}
