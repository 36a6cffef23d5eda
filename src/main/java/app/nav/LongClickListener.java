/*
 * Handles a long click either as a top-menu key action in MainActivity (kind 0) or, for any other
 * kind, as an episode adapter focus callback for the bound channel. The first and second fields
 * hold those objects in the order the constructor takes them.
 */
package app.nav;

import android.view.View;

import app.player.EpisodeAdapter;

import app.model.Channel;

import com.dralera.client.ui.MainActivity;

import functions.Callback;

public final class LongClickListener implements View.OnLongClickListener {
    // selects the action performed on a long click
    public final int kind;
    public final Object first;
    public final Object second;

    public LongClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                return MainActivity.onTopMenuItemKey((MainActivity) this.first, (TopMenuItem) this.second, view);
            default:
                EpisodeAdapter adapter = (EpisodeAdapter) this.first;
                Channel channel = (Channel) this.second;
                Callback callback = adapter.onItemFocus;
                // With no callback set, the long click is still reported as handled by returning
                // true.
                if (callback != null) {
                    callback.invoke(channel);
                }
                return true;
        }
    }
}
