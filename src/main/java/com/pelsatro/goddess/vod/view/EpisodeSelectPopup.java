/*
 * Builds a popup list with the episodes first and the catch-up programmes after them, and shows it
 * at the bottom end of the anchor's window as soon as it is constructed. A tap closes the popup
 * and passes the chosen object and its index in the combined list to the listener.
 */
package com.pelsatro.goddess.vod.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelsatro.goddess.catchUpTV.model.BackProgram;
import com.pelsatro.goddess.vod.model.VodEpisode;

import java.util.ArrayList;
import java.util.List;

/** The player's list of episodes or catch-up programmes, shown over the anchor at once. */
public class EpisodeSelectPopup {
    public interface OnItemSelectedListener {
        void onItemSelected(Object item, int index);
    }

    private final PopupWindow window;
    private OnItemSelectedListener listener;

    public EpisodeSelectPopup(Activity activity, View anchor, List<VodEpisode> episodes, List<BackProgram> programs,
            int position) {
        // items and names are filled in the same order, so a row's position indexes its object:
        // with 3 episodes, index 3 is the first programme.
        final List<Object> items = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (VodEpisode episode : episodes) {
            items.add(episode);
            names.add(episode.getName());
        }
        for (BackProgram program : programs) {
            items.add(program);
            names.add(program.getName() + " " + program.getTitle());
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // The last argument makes the popup focusable, so the list takes key input.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener((parent, view, index, id) -> {
            window.dismiss();
            // The listener is set after construction, and a tap before that only closes the list.
            if (listener != null) {
                listener.onItemSelected(items.get(index), index);
            }
        });
        list.setSelection(position);
        window.showAtLocation(anchor, Gravity.END | Gravity.BOTTOM, 0, 0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
