/*
 * Holds the rows, lists and indices that a focusable entry needs. On every focus change it passes
 * them to a static method on the player activity, along with the view and its new focus state. All
 * fields are final and set once. The arrays and lists are held by reference, so the activity sees
 * any changes made to them elsewhere.
 */
package app.player;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final PlayerActivity activity;
    public final ArrayList category;
    public final List channel;
    public final int[] channelIndex;
    public final LinearLayout categoryRow;
    public final LinearLayout channelRow;
    public final ArrayList panels;
    public final TextView titleView;
    public final int position;
    public final int level;

    /**
     * The first LinearLayout argument becomes the category row and the second the channel row. The
     * first int is the position and the last is the level.
     */
    public CategoryFocusListener(PlayerActivity playerActivity, LinearLayout linearLayout, LinearLayout linearLayout2, int i, ArrayList arrayList, int[] iArr, List list, ArrayList arrayList2, TextView textView, int i2) {
        this.activity = playerActivity;
        this.categoryRow = linearLayout;
        this.channelRow = linearLayout2;
        this.position = i;
        this.category = arrayList;
        this.channelIndex = iArr;
        this.channel = list;
        this.panels = arrayList2;
        this.titleView = textView;
        this.level = i2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        PlayerActivity.forwardVodEpisodeEntryFocus(this.activity, this.categoryRow, this.channelRow, this.position, this.category, this.channelIndex, this.channel, this.panels, this.titleView, this.level, view, z);
    }
}
