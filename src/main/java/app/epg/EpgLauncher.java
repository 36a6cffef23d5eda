/*
 * Starts the EPG screen for one channel, passing its id, name and optional number as intent
 * extras.
 */
package app.epg;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.epg.EpgActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EpgLauncher {
    public static void startChannelEpg(Context context, long channelId, String channelName, Integer channelNo) {
        Intrinsics.checkNotNullParameter(channelName, "channelName");
        Intent intent = new Intent(context, (Class<?>) EpgActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("channel_name", channelName);
        // When channelNo is null, channel_no is left out rather than given a default, so the
        // receiving screen must handle its absence.
        if (channelNo != null) {
            intent.putExtra("channel_no", channelNo.intValue());
        }
        context.startActivity(intent);
    }
}
