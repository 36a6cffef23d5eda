package images

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors

/**
 * Loads a remote image into an ImageView: the bytes are fetched off the main thread and decoded,
 * and the bitmap is set only if the view still asks for the same URL (its tag), so a recycled
 * view never shows an older result. A failed load leaves the view as it is and calls [onError].
 */
object ImageLoader {
    private val executor = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun loadImageInto(view: ImageView, url: String, onError: (() -> Unit)? = null) {
        view.setTag(com.dralera.client.R.id.image_request_url, url)
        executor.execute {
            val bitmap = runCatching {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            }.getOrNull()
            mainHandler.post {
                if (view.getTag(com.dralera.client.R.id.image_request_url) != url) return@post
                if (bitmap != null) view.setImageBitmap(bitmap) else onError?.invoke()
            }
        }
    }

    /** A pending load sets its image only while the view still asks for its URL, so clearing the URL cancels it. */
    @JvmStatic
    fun cancel(view: ImageView) = view.setTag(com.dralera.client.R.id.image_request_url, null)
}
