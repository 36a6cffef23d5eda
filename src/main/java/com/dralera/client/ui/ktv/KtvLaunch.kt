package com.dralera.client.ui.ktv

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.box.api.BoxApiClient
import app.model.ListRequest
import com.dralera.client.R
import com.dralera.client.data.ArtistEntry
import com.dralera.client.data.KtvMeta
import com.dralera.client.data.KtvSongPage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The KTV screens' backend calls: each runs in the screen's lifecycle scope and hands its answer
 * back on the main thread; a failure shows the load-failed toast.
 */
object KtvLaunch {
    @JvmStatic
    fun meta(owner: AppCompatActivity, client: BoxApiClient, then: (KtvMeta) -> Unit) = run(owner, { client.fetchKtvMeta() }, then)

    @JvmStatic
    fun artists(owner: AppCompatActivity, client: BoxApiClient, page: Int, then: (List<ArtistEntry>) -> Unit) =
        run(owner, { client.fetchKtvArtists(page) }, then)

    /** A keyword searches; otherwise the list request's filters choose the songs. */
    @JvmStatic
    fun songs(owner: AppCompatActivity, client: BoxApiClient, keyword: String?, request: ListRequest, then: (KtvSongPage) -> Unit) =
        run(owner, { if (keyword != null) client.searchSongs(keyword, request.page, 50) else client.listSongs(request) }, then)

    /** The local and USB video files (MediaFileScan over the home's storage roots), scanned off the main thread. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun localFiles(owner: KtvHomeActivity, then: (List<File>) -> Unit) =
        run(owner, { withContext(Dispatchers.IO, MediaFileScan(owner, null) as suspend CoroutineScope.() -> List<File>) }, then)

    private fun <T> run(owner: AppCompatActivity, call: suspend () -> T, then: (T) -> Unit) {
        owner.lifecycleScope.launch {
            val result = try {
                call()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("KtvLaunch", "KTV load failed", e)
                Toast.makeText(owner, R.string.ktv_load_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            then(result)
        }
    }
}
