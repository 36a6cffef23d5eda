package app.repo

/**
 * The account caches of ApiRepository (profile in [primary], device list in [secondary]), each
 * stored under the CacheScope it was fetched for. [version] rises whenever the caches are dropped
 * or the token changes, so an answer that arrives after such a change is not stored.
 */
class SessionState(@JvmField val scopeRef: () -> CacheScope?) {
    /** A request's view of the state: the scope and version when it started. */
    data class Snapshot(val key: CacheScope?, val version: Long)

    @JvmField
    var version: Long = 0L

    @JvmField
    var primary: CacheEntry? = null

    @JvmField
    var secondary: CacheEntry? = null

    var cache: CacheEntry?
        get() = primary
        set(value) {
            primary = value
        }

    var deviceCache: CacheEntry?
        get() = secondary
        set(value) {
            secondary = value
        }

    val keyProvider: SessionState get() = this

    fun currentKey(): CacheScope? = scopeRef()

    @Synchronized
    fun snapshot(): Snapshot = Snapshot(scopeRef(), version)

    @Synchronized
    fun isCurrent(token: Snapshot): Boolean = token.version == version && token.key == scopeRef()

    @Synchronized
    fun invalidate() {
        version += 1L
    }
}
