package app.di

import android.app.Activity
import android.content.Context
import app.init.AppBootstrap
import com.dralera.client.ClientApp

/**
 * The one way screens reach the container: the AppBootstrap that ClientApp.onCreate built. The
 * property names the callers read are the extension properties below.
 */
object AppContainer {
    @JvmStatic
    fun get(context: Context): AppBootstrap = (context.applicationContext as ClientApp).container

    @JvmStatic
    fun from(context: Context): AppBootstrap = get(context)

    @JvmStatic
    fun of(context: Context): AppBootstrap = get(context)

    @JvmStatic
    fun forContext(context: Context): AppBootstrap = get(context)

    @JvmStatic
    fun forActivity(activity: Activity): AppBootstrap = get(activity)

    /**
     * Runs [onPass] once the human-verification step for [action] (e.g. "send_verification_code")
     * passed. No verification service is part of this build: [onPass] gets an empty pass and the
     * backend decides.
     */
    @JvmStatic
    fun runVerifiedAction(context: Context, action: String, onPass: (String) -> Any?) {
        onPass("")
    }
}
