package app.repo

/** What a cached account answer belongs to: backend, tenant, app key and access token. */
data class CacheScope(val backendUrl: String, val tenantSlug: String, val appApiKey: String, val accessToken: String?)
