package common

import android.app.Activity
import android.content.Context
import com.dralera.client.R

/** The message of a home's failed load, shown only while the screen is still up. */
object LazyFactory {
    fun isAvailable(context: Context): Boolean =
        context !is Activity || !(context.isFinishing || context.isDestroyed)

    fun messageFor(context: Context): String = context.getString(R.string.load_failed)
}
