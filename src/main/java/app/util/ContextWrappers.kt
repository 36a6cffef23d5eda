package app.util

import android.content.Context
import android.content.ContextWrapper

/** Wraps the base context of the application and of each activity before it is attached. */
object ContextWrappers {
    @JvmStatic
    fun wrap(base: Context): Context = ContextWrapper(base)
}
