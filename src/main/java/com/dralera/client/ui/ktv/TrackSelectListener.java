/*
 * Applies a choice from a track dialog to the player behind KtvMenuPanel's playback. The clicked
 * row maps into tracks, shifted by one when leadingItem adds a first row that disables the track
 * type. For type 1, the choice switches the playback's audio channel instead of overriding the
 * player; for other types, it enables the type and adds an override for the chosen group and
 * track. A toast is shown when the chosen group is not among the player's current tracks.
 */
package com.dralera.client.ui.ktv;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class TrackSelectListener implements DialogInterface.OnClickListener {
    public final KtvMenuPanel panel;
    /**
     * Track type used for clearOverridesOfType, for setTrackTypeDisabled, and for the type-1
     * check.
     */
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
        Intrinsics.checkNotNullParameter(ktvMenuPanel, "this$0");
        List list = this.tracks;
        Intrinsics.checkNotNullParameter(list, "$tracks");
        KtvPlayback ktvPlayback = ktvMenuPanel.playback;
        TrackSelectionParameters.Builder builder = ktvPlayback.player.getTrackSelectionParameters().buildUpon();
        int i3 = this.index;
        // Existing overrides of this type are cleared first, so only the new choice remains once
        // the builder is applied; the type-1 branch below returns without applying the builder.
        builder.clearOverridesOfType(i3);
        ExoPlayer player = ktvPlayback.player;
        int offset = this.leadingItem ? 1 : 0;
        // Example with leadingItem true: row 0 disables the type, and row 3 picks tracks.get(2).
        // With leadingItem false, row 0 picks tracks.get(0).
        if (offset == 0 || i2 != 0) {
            IndexedGroup pair = (IndexedGroup) list.get(i2 - offset);
            Tracks.Group selected = pair.group;
            int trackIndex = pair.index;
            List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
            int message;
            // Confirms that the chosen group's media track group still appears among the player's
            // current groups; an empty group list goes straight to the toast below.
            if (!groups.isEmpty()) {
                Iterator iterator = groups.iterator();
                do {
                    if (!iterator.hasNext()) {
                        // The chosen group is no longer part of the current tracks.
                        message = offset != 0 ? 2131952415 : 2131952413;
                        Toast.makeText(ktvMenuPanel.activity, message, 0).show();
                        return;
                    }
                } while (!Objects.equals(((Tracks.Group) iterator.next()).getMediaTrackGroup(), selected.getMediaTrackGroup()));
                TrackGroup trackGroup = selected.getMediaTrackGroup();
                // Type 1 is not overridden on the player. It switches the playback channel
                // instead, and sets channelSwapped only when the position matches the original
                // or accompaniment index.
                if (i3 == 1) {
                    ktvPlayback.selectedChannel = new IndexedGroup(selected, trackIndex);
                    // position ends as the index in audioTracks of the entry with the same media
                    // track group and track index, or -1 when none matches.
                    Iterator channels = ktvPlayback.audioTracks.iterator();
                    int position = 0;
                    while (true) {
                        if (!channels.hasNext()) {
                            position = -1;
                            break;
                        }
                        IndexedGroup channel = (IndexedGroup) channels.next();
                        if (Objects.equals(channel.group.getMediaTrackGroup(), trackGroup) && channel.index == trackIndex) {
                            break;
                        }
                        position++;
                    }
                    Pick channelMap = ktvPlayback.channelMap;
                    // With no channelMap, or with a position that matches neither index,
                    // channelSwapped keeps its value. Example: with originalIndex 0 and
                    // accompanimentIndex 1, position 1 sets it to false.
                    if (channelMap != null) {
                        if (position == channelMap.originalIndex) {
                            ktvPlayback.channelSwapped = true;
                        } else if (position == channelMap.accompanimentIndex) {
                            ktvPlayback.channelSwapped = false;
                        }
                    }
                    // applyChannel runs after selectedChannel and channelSwapped are updated, and
                    // listeners are notified after that.
                    ktvPlayback.applyChannel();
                    ktvPlayback.notifyListeners();
                    return;
                }
                // Other types are enabled and get an override for the chosen group and track.
                builder.setTrackTypeDisabled(i3, false);
                builder.addOverride(new TrackSelectionOverride(trackGroup, trackIndex));
                player.setTrackSelectionParameters(builder.build());
                return;
            }
            // Same toast as in the loop, used when the player reports no groups at all; the
            // message depends only on whether a leading row exists.
            message = offset != 0 ? 2131952415 : 2131952413;
            Toast.makeText(ktvMenuPanel.activity, message, 0).show();
            return;
        }
        // The leading row picks no track, so the type is disabled with no override.
        builder.setTrackTypeDisabled(i3, true);
        player.setTrackSelectionParameters(builder.build());
    }
}
