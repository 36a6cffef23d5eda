/*
 * Runs two suspend entry points under one shared Mutex, so a full collection pass and a single
 * locked request never overlap. Collection loads records through loader, then hands each record to
 * url followed by each of that record's ids to itemHandler.
 */
package app.player

import app.di.AppContainer
import app.init.KtvFunctionRef
import app.model.CacheRecord
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 频道收集：两个入口共用同一把锁，保证同一时刻只有一个在执行。
 */
class LineupCollector(
    private val loader: KtvFunctionRef,
    /** [runLocked] 在锁内调用的处理器。 */
    private val requestHandler: ChannelHandler,
    /** [collectChannels] 对每个分组里的每个 id 调用的处理器。 */
    private val itemHandler: ChannelHandler,
) {
    /**
     * kotlinx Mutex is not reentrant, so a handler that calls back into either method while
     * holding the lock suspends forever.
     */
    private val mutex = Mutex()

    /** 锁内加载分组列表，依次交给 [url]，再把分组里的每个 id 交给 itemHandler。 */
    suspend fun collectChannels(url: LineupSource) {
        mutex.withLock {
            val opts = loader()
            AppContainer.copyOf(opts).forEach { record ->
                url(record)
                record.ids.forEach { itemHandler(it) }
            }
        }
    }

    /** 锁内把 [record] 交给 requestHandler。 */
    suspend fun runLocked(record: CacheRecord) {
        mutex.withLock { requestHandler(record) }
    }
}
