/*
 * Watches network changes and asks the player activity to retry playback when a network it judges
 * to be recovered internet appears. Networks that qualify are kept in an insertion-ordered set. A
 * retry fires only when a network is newly added, so repeated callbacks for the same network do
 * nothing until that network is removed again.
 */
package app.player;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;

public final class NetworkRecoveryCallback extends ConnectivityManager.NetworkCallback {
    public final LinkedHashSet availableNetworks = new LinkedHashSet();
    public final ConnectivityManager connectivityManager;
    public final PlayerActivity playerActivity;

    public NetworkRecoveryCallback(ConnectivityManager connectivityManager, PlayerActivity playerActivity) {
        this.connectivityManager = connectivityManager;
        this.playerActivity = playerActivity;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // A null result skips the network here. A later onCapabilitiesChanged call can still add
        // it.
        NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities != null) {
            boolean isRecoveredInternet = this.playerActivity.isRecoveredInternet(networkCapabilities);
            LinkedHashSet linkedHashSet = this.availableNetworks;
            if (isRecoveredInternet && linkedHashSet.add(network)) {
                this.playerActivity.maybeRetryPlaybackAfterNetworkRecovery("onAvailable");
            }
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(networkCapabilities, "caps");
        PlayerActivity playerActivity = this.playerActivity;
        LinkedHashSet linkedHashSet = this.availableNetworks;
        // Capabilities that no longer qualify drop the network from the set, so a later qualifying
        // update counts as a fresh recovery and triggers another retry.
        if (playerActivity.isRecoveredInternet(networkCapabilities)) {
            if (linkedHashSet.add(network)) {
                this.playerActivity.maybeRetryPlaybackAfterNetworkRecovery("onCapabilitiesChanged");
                return;
            }
            return;
        }
        linkedHashSet.remove(network);
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        Intrinsics.checkNotNullParameter(network, "network");
        // After removal, the same network triggers a new retry if it comes back and qualifies.
        this.availableNetworks.remove(network);
    }
}
