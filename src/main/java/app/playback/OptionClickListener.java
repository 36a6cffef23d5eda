/*
 * The listener keeps the references it is given for the lists, the array and the label, not
 * copies. Any edits made to them before a click are what onOptionClick receives.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayerActivity 中选项列表条目的点击监听：保存构造时捕获的参数，点击时连同 View 一起交给
 * {@link PlayerActivity#onOptionClick}。
 */
public final class OptionClickListener implements View.OnClickListener {

    public final PlayerActivity activity;
    public final int index;
    public final ArrayList names;
    public final int[] ids;
    public final List options;
    public final ArrayList choices;
    public final TextView label;
    public final int selection;

    /**
     * Parameter order differs from the order of the forwarded call: activity and index come sixth
     * and seventh here but first in onOptionClick.
     */
    public OptionClickListener(ArrayList names, int[] ids, List options, ArrayList choices, TextView label, PlayerActivity activity, int index, int selection) {
        this.activity = activity;
        this.index = index;
        this.names = names;
        this.ids = ids;
        this.options = options;
        this.choices = choices;
        this.label = label;
        this.selection = selection;
    }

    @Override
    public final void onClick(android.view.View view) {
        TextView labelView = this.label;
        int selection = this.selection;
        // The clicked View supplied by Android is passed last, after every captured value.
        PlayerActivity.onOptionClick(this.activity, index, names, ids, options, choices, labelView, selection, view);
    }
}
