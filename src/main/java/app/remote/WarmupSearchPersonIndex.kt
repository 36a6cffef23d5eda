/*
 * Fills the search activity's per-vod person snapshot cache in the background from the
 * repository's vod list. For each vod it first tries loadVodMeta. Only a null result leads to
 * loadVodSeason, which counts toward the cap and is followed by a pause.
 */
package app.remote

import android.util.Log
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.delay
import r3.AppContainer
import w4.VodDetail

/** 后台预热搜索人物索引。 */
internal class WarmupSearchPersonIndex(private val activity: SearchActivity) {

    suspend fun run() {
        val vodRoots =
            runCatching { AppContainer.of(activity).repository.fetchVodCategories(null) }
                .onFailure { t ->
                    Log.w("BackTrace", "warmup search person index: load vod list failed", t)
                }
                .getOrNull() ?: emptyList()
        // A failed or empty list fetch ends warmup with the cache untouched.
        if (vodRoots.isEmpty()) return
        var warmed = 0
        for (root in vodRoots) {
            // 只有需要二次加载的影片计入上限，每条之间间隔 120ms
            if (warmed >= 24) break
            // A meta failure counts as null and falls through to the season load.
            val meta = runCatching { AppContainer.of(activity).repository.loadVodMeta(root.id) }.getOrNull()
            if (meta != null) {
                cachePersonSnapshot(root.id, meta)
                continue
            }
            val detail =
                runCatching { AppContainer.of(activity).repository.loadVodSeason(root.id) }
                    .onFailure { t ->
                        Log.w(
                            "BackTrace",
                            "warmup search person index: hydrate failed vodId=${root.id}",
                            t,
                        )
                    }
                    .getOrNull() ?: continue
            // Example: after the 24th season load, the next pass breaks at the loop top and skips
            // every remaining vod, even those that would need only meta.
            warmed++
            cachePersonSnapshot(root.id, detail)
            delay(120L)
        }

    }

    private fun cachePersonSnapshot(vodId: Long, detail: VodDetail) {
                    val names =
                        detail.persons?.map { it.name }.orEmpty()
                    val sections = detail.sections.orEmpty()
        // A later snapshot for the same vodId replaces the earlier one.
        activity.vodPersonSnapshotCache[vodId] = PersonSnapshot(names, sections)
    }
}
