/*
 * Connectivity callback that asks the main activity to refresh its network status icon when a
 * network becomes available, is lost or changes capabilities. All three events make the same
 * request and pass no network details, so the activity has to read the current state itself.
 */
package app.nav;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dralera.client.ui.MainActivity;

public final class NetworkStatusCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity mainActivity;

    public NetworkStatusCallback(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        mainActivity.requestNetworkStatusIconRefresh();
    }

    @Override
    public void onLost(Network network) {
        mainActivity.requestNetworkStatusIconRefresh();
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        mainActivity.requestNetworkStatusIconRefresh();
    }
}
