package app.login.flow

import com.dralera.client.BuildConfig

/** Build constants the login flow and the data layer read. */
object AppConstants {
    const val PACKAGE_NAME = BuildConfig.APPLICATION_ID

    @JvmField
    val packageName: String = PACKAGE_NAME

    @JvmField
    val channel: String = "sampletv"

    /** File name of this build's failover registration under the failover-config address. */
    @JvmField
    val registrationFile: String = "$channel.json"
}
