package com.dralera.client.ui.ktv;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles a pick in the track dialog for track type index. With leadingItem, row 0 is an extra
 * first entry, and track rows are shifted by one.
 */
public final class TrackSelectListener implements DialogInterface.OnClickListener {
    public final KtvMenuPanel panel;
    public final int index;
    public final boolean leadingItem;
    public final List tracks;

    public TrackSelectListener(KtvMenuPanel ktvMenuPanel, int i2, boolean z2, ArrayList arrayList) {
        this.panel = ktvMenuPanel;
        this.index = i2;
        this.leadingItem = z2;
        this.tracks = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        KtvMenuPanel ktvMenuPanel = this.panel;
        k5.h.e(ktvMenuPanel, "this$0");
        List list = this.tracks;
        k5.h.e(list, "$tracks");
        KtvPlayback ktvPlayback = ktvMenuPanel.playback;
        J0.k_2 parameters = ktvPlayback.player.G();
        parameters.getClass();
        J0.j_2 builder = new J0.j_2(parameters);
        int i3 = this.index;
        builder.a(i3);
        androidx.media3.exoplayer.D_2 player = ktvPlayback.player;
        // For example, with leadingItem true, row 2 maps to tracks.get(1). Without it, row 2 maps
        // to tracks.get(2).
        int offset = this.leadingItem ? 1 : 0;
        if (offset == 0 || i2 != 0) {
            W4.f_2 pair = (W4.f_2) list.get(i2 - offset);
            q0.c0 selected = (q0.c0) pair.b;
            int trackIndex = ((Number) pair.n).intValue();
            c3.L groups = player.A().a;
            k5.h.d(groups, "getGroups(...)");
            int message;
            // The picked group must still be among the player's current groups; otherwise a toast
            // is shown and nothing changes.
            if (!groups.isEmpty()) {
                Iterator iterator = groups.iterator();
                do {
                    if (!iterator.hasNext()) {
                        // The chosen group is no longer part of the current tracks.
                        message = offset != 0 ? 2131952415 : 2131952413;
                        Toast.makeText(ktvMenuPanel.activity, message, 0).show();
                        return;
                    }
                } while (!k5.h.a(((q0.c0) iterator.next()).b, selected.b));
                q0.X_2 trackGroup = selected.b;
                // Type 1 is not overridden on the player. It switches the playback channel
                // instead, and sets reversedChannels only when the position matches the original
                // or accompaniment index.
                if (i3 == 1) {
                    ktvPlayback.currentChannel = new IndexedGroup(selected, trackIndex);
                    Iterator channels = ktvPlayback.channels.iterator();
                    int position = 0;
                    while (true) {
                        if (!channels.hasNext()) {
                            position = -1;
                            break;
                        }
                        IndexedGroup channel = (IndexedGroup) channels.next();
                        if (k5.h.a(channel.group.b, trackGroup) && channel.trackIndex == trackIndex) {
                            break;
                        }
                        position++;
                    }
                    ChannelMap channelMap = ktvPlayback.channelMap;
                    if (channelMap != null) {
                        if (position == channelMap.originalIndex) {
                            ktvPlayback.reversedChannels = true;
                        } else if (position == channelMap.accompanimentIndex) {
                            ktvPlayback.reversedChannels = false;
                        }
                    }
                    ktvPlayback.applyChannel();
                    ktvPlayback.notifyListeners();
                    return;
                }
                // Other types get d(i3, false) and an override for the chosen group and track.
                builder.d(i3, false);
                builder.c(new q0.Y_2(trackGroup, trackIndex));
                player.V(builder.f());
                return;
            }
            message = offset != 0 ? 2131952415 : 2131952413;
            Toast.makeText(ktvMenuPanel.activity, message, 0).show();
            return;
        }
        // The leading row picks no track, so the builder gets d(i3, true) with no override.
        builder.d(i3, true);
        player.V(builder.f());
    }
}
