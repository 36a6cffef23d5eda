/*
 * Feeds cached VOD sections to a VodSectionsCollector, re-reading and parsing each row the cache
 * database emits for the sections key.
 */
package app.vod

import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

class LoadVodSectionsJob(
    private val vm: VodSectionsViewModel,
    private val vodId: Long
) {
    suspend fun run() {
        val repo = vm.repository
        val scope = repo.cacheScope()
        val cacheDb = repo.cacheDb
        val sections = if (cacheDb != null) {
            val cacheKey = cacheDb.keyFor("vod_sections")
            cacheDb.queries.observe(cacheKey)
                .map { row -> cacheDb.readCachedValue(row) }
                .map { cached -> repo.parseVodSections(cached, scope) }
        } else {
            // Without a cache database the collector receives no sections and run returns at once.
            emptyFlow()
        }
        sections.collect(VodSectionsCollector(vodId, vm))
    }
}
