package app.player

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The HTTP client of the public-IP lookups (PublicIpFetcher and IpFetchScope.lookup): one call at most 10 s. */
internal object PublicIpHttp {
    val client: OkHttpClient = OkHttpClient.Builder().callTimeout(10, TimeUnit.SECONDS).build()
}
