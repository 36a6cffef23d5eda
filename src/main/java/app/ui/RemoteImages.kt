package app.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File

/**
 * The backend's images kept on the device by name (for example the screens' background "bjimage"),
 * as files under filesDir/remote_images. A name with no file has no image.
 */
object RemoteImages {
    @JvmStatic
    fun get(context: Context, name: String): Drawable? {
        val file = File(context.filesDir, "remote_images/$name")
        if (!file.isFile) return null
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }
}
