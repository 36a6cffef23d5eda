package network

import android.net.NetworkCapabilities

/** Transport checks behind the status-bar network icons. */
object NetworkStatus {
    @JvmStatic
    fun hasWifi(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

    @JvmStatic
    fun hasCellular(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

    /** Mobile data that is not metered as a slow link: shown with the 4G icon. */
    @JvmStatic
    fun has4g(capabilities: NetworkCapabilities): Boolean =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            capabilities.linkDownstreamBandwidthKbps >= 10_000
}
