package app.repo

/** What a cached account answer belongs to: backend, tenant, app key and access token. */
data class CacheScope(
    @JvmField val backendUrl: String,
    @JvmField val tenantSlug: String,
    @JvmField val appApiKey: String,
    @JvmField val accessToken: String?,
)
