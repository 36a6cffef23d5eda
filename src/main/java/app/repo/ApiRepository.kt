/*
 * Wraps a box API client, a preference store and a device-info collector. Sign-in, trial, card,
 * email and device calls send a filled device profile and write the returned token, label, status
 * and email fields into the store. A versioned state object guards the cached profile and device
 * list. Logout, clear, removeDevice and persistToken on an account change bump its version under
 * its lock, and fetches that began before a bump return their result without caching it. The same
 * four untyped slots can instead hold the maps of a catalogue merger, which mergeFlagsBySource
 * fills and buildFilterGroups reads back.
 */
package app.repo

import app.box.api.BoxApiClient
import app.box.api.BoxApiClient as BoxApiService
import devicecore.SignalUtils
import app.model.AccountInfo
import app.repo.SessionState as DeviceProfileState
import app.model.AccountSession
import app.model.AccountToken
import app.model.DeviceProfile
import app.model.EmailStateResponse
import app.model.GeoResponse
import app.model.PreferenceStore
import app.model.RechargeResult
import app.model.StatusResponse
import app.model.TrialLicense
import app.model.VodGroupedSection
import app.model.VodItem
import org.json.JSONObject
import devicecore.DeviceInfoCollector

// Shared holder: each constructor decides what the four slots hold.
class ApiRepository {
    /**
     * In the service form this slot holds the API client; in the kind-9 form it holds the pool
     * that gives one shared item instance per id.
     */
    @JvmField
    var api: Any? = null

    /**
     * Preference store in the service form; items by id, in first-seen order, in the kind-9 form.
     */
    @JvmField
    var store: Any? = null

    /**
     * Device-info collector in the service form; type id to type name in the kind-9 form.
     */
    @JvmField
    var collector: Any? = null

    /**
     * Versioned profile and device-list cache in the service form; type id to that type's items by
     * id in the kind-9 form.
     */
    @JvmField
    var state: Any? = null

    /**
     * Leaves all four slots null, so any method here that casts a slot fails when called on such
     * an instance.
     */
    constructor(kind: Int, flag: Boolean)

    constructor(api: Any?, store: Any?, collector: Any?, state: Any?) {
        this.api = api
        this.store = store
        this.collector = collector
        this.state = state
    }

    constructor(api: BoxApiClient, store: PreferenceStore, profileCollector: DeviceInfoCollector) {
        this.api = api
        this.store = store
        collector = profileCollector
        // The lambda builds a CacheScope from the backend URL, tenant slug, app key and token as
        // the store holds them when the lambda runs, not when this object is made.
        state = DeviceProfileState { (this.store as PreferenceStore).let { CacheScope(it.getBackendUrl(), it.getTenantSlug(), it.getAppApiKey(), it.getToken()) } }
    }

    /**
     * Kind 9 holds the item pool, the items by id, the type names and the type groups that
     * mergeFlagsBySource fills and buildFilterGroups reads.
     */
    constructor(kind: Int) {
        // Any kind other than 9 leaves the slots null.
        when (kind) {
            9 -> {
                api = HashMap<Any?, Any?>()
                store = LinkedHashMap<Any?, Any?>()
                collector = LinkedHashMap<Any?, Any?>()
                state = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    suspend fun sendUpgradeReport(
        event: String,
        toVersionCode: Int? = null,
        reason: String,
    ) {
        val service = api as BoxApiService
        // A null profile just leaves the three device fields out of the body.
        val device = service.deviceInfoProvider.current() as DeviceProfile?
        val body = JSONObject().apply {
            put("event", event)
            device?.let { d ->
                if (!d.appPackageName.isBlank()) put("package_name", d.appPackageName)
                if (d.appVersionCode > 0) put("version_code", d.appVersionCode)
                if (!d.deviceId.isBlank()) put("device_id", d.deviceId)
            }
            // to_version_code is sent only when given and reason only when not blank, so event is
            // the one field always present.
            if (toVersionCode != null) put("to_version_code", toVersionCode)
            if (!reason.isBlank()) put("reason", reason)
        }
        service.request("POST", "/api/box/v1/upgrade/report", body, false)
    }

    suspend fun sendDiagnostics(deviceInfo: Map<String, Any?>, networkInfo: Map<String, Any?>) {
        val service = api as BoxApiService
        val body = JSONObject()
        // The excerpt is a fixed marker; the two maps become nested JSON objects under their own
        // keys.
        body.put("log_excerpt", "(client-initiated)")
        body.put("device_info", JSONObject(deviceInfo))
        body.put("network_info", JSONObject(networkInfo))
        service.request("POST", "/api/box/v1/diagnostics", body)
    }

    suspend fun signInWithCredentials(email: String, password: String, deviceModel: String, firmwareVersion: String): AccountToken {
        val appKey = (store as PreferenceStore).getAppKey()
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)

        // persistToken runs only after login returns, so a failed login leaves the stored token
        // and profile fields as they were.
        return (api as BoxApiService).login(appKey, email, password, device)
            .also { persistToken(it) }
    }

    suspend fun requestEmailRecovery(email: String, hvPass: String?) {
        val device = (collector as DeviceInfoCollector).collectDeviceInfo()
        val appKey = (store as PreferenceStore).getAppKey()
        val service = api as BoxApiService
        service.request(
            "POST",
            "/api/box/v1/auth/email-recover/request",
            JSONObject().apply {
                put("app_api_key", appKey)
                put("email", email)
                put("device_id", device.deviceId)
                // hv_pass is added only when it has text.
                if (hvPass != null && !hvPass.isBlank()) put("hv_pass", hvPass)
            },
            false,
        )
    }

    suspend fun removeDevice(deviceId: String) {
        val deviceState = state as DeviceProfileState
        synchronized(deviceState) {
            // Bumping the version makes any syncDevices already in flight drop its result
            // instead of restoring the removed device.
            deviceState.version += 1L
            // Only the device list is dropped; the cached profile stays. Both steps happen before
            // the DELETE, so they hold even if the request throws.
            deviceState.deviceCache = null
        }
        (api as BoxApiService).request("DELETE", "/api/box/v1/me/devices/$deviceId")
    }

    suspend fun signInWithAccount(account: String, password: String, deviceModel: String, firmwareVersion: String): AccountSession {
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)
        // Unlike the other sign-ins, this path writes the store directly and not through
        // persistToken, so it never bumps the cache version or clears per-account fields.
        val result = (api as BoxApiService).accountLogin(account, password, device)
        (store as PreferenceStore).setToken(result.token)
        val store = store as PreferenceStore
        store.setAccountLabel(account)
        store.setPassword(password)
        store.setAccountId(result.endUserId)
        val expiry = result.expiry
        // A null expiry or status keeps the value stored before.
        if (expiry != null) {
            store.setExpiry(expiry)
        }
        val status = result.status
        if (status != null) {
            store.setStatus(status)
        }
        return result
    }

    suspend fun logout() {
        val deviceState = state as DeviceProfileState
        synchronized(deviceState) {
            // The caches go first, so no fetch in flight can cache data for the signed-out
            // account.
            deviceState.version += 1L
            deviceState.cache = null
            deviceState.deviceCache = null
        }
        // Server logout failures are swallowed, so the local flag and the store clearing always
        // run.
        runCatching { (api as BoxApiService).request("POST", "/api/box/v1/auth/logout", JSONObject()) }
        val store = store as PreferenceStore
        store.prefs.edit().putBoolean("logged_out_by_user", true).apply()
        store.clear()
    }

    /** Drops the cached profile and device list, as logout does, without a server call. */
    fun clear() {
        val deviceState = state as DeviceProfileState
        synchronized(deviceState) {
            deviceState.version += 1L
            deviceState.cache = null
            deviceState.deviceCache = null
        }
    }

    suspend fun fetchGeo(): GeoResponse = (api as BoxApiService).fetchGeoCountry()

    suspend fun fetchProfile(): AccountInfo {
        // The snapshot is taken before the request, so a version bump during the request can be
        // detected afterwards.
        val token = (state as DeviceProfileState).snapshot()
        val result = (api as BoxApiService).fetchAccountInfo()
        val deviceState = state as DeviceProfileState
        synchronized(deviceState) {
            // A stale result is returned as is. The early return also skips the store writes
            // below, so a profile from a replaced session never overwrites stored status or email.
            if (!deviceState.isCurrent(token)) {
                return result
            }
            checkNotNull(token)
            // The entry stores the snapshot's key as its scope; currentAccount hands the profile
            // out only while that scope equals the current key.
            deviceState.cache = CacheEntry(token.key, result)
        }
        val store = store as PreferenceStore
        val status = result.status
        if (status != null) {
            // Status is kept when the response has none; email and verified are always
            // overwritten.
            store.setStatus(status)
        }
        store.setEmail(result.email)
        store.setVerified(result.verified)
        return result
    }

    suspend fun syncDevices(): List<*> {
        // The same version check as fetchProfile applies: a device list fetched before a
        // version bump is returned but not cached.
        val token = (state as DeviceProfileState).snapshot()
        val devices = (api as BoxApiService).fetchDevices() as List<*>
        val deviceState = state as DeviceProfileState
        synchronized(deviceState) {
            if (deviceState.isCurrent(token)) {
                checkNotNull(token)
                // toList copies the list, so later changes to the returned list do not reach the
                // cache.
                deviceState.deviceCache = CacheEntry(token.key, devices.toList())
            }
        }
        return devices
    }

    suspend fun redeemCard(cardNumber: String, cardSecret: String, deviceModel: String, firmwareVersion: String): RechargeResult {
        val appKey = (store as PreferenceStore).getAppKey()
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)
        val result = (api as BoxApiService).redeemCard(cardNumber, cardSecret, appKey, device)
        val token = result.token
        // Token and label are saved only for a non-blank token, with the label "(card)" when the
        // result has none; otherwise the store is not touched.
        if (token != null && !token.isBlank()) {
            (store as PreferenceStore).setToken(token)
            val label = result.label ?: "(card)"
            (store as PreferenceStore).setAccountLabel(label)
        }
        return result
    }

    suspend fun submitVerification(deviceModel: String, firmwareVersion: String): AccountToken {
        val appKey = (store as PreferenceStore).getAppKey()
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)

        return (api as BoxApiService).deviceLogin(appKey, device)
            .also { persistToken(it) }
    }

    fun mergeFlagsBySource(sections: ArrayList<VodGroupedSection>) {
        // A section keyed "__all__" is taken as the full item list; without one, the items of all
        // sections are concatenated.
        val allSection = sections.firstOrNull { it.key == "__all__" }
        var allItems: List<VodItem>? = allSection?.items as List<VodItem>?
        if (allItems == null) {
            val flattened = ArrayList<VodItem>()
            for (section in sections) {
                flattened.addAll(section.items as List<VodItem>)
            }
            allItems = flattened
        }
        // Needs an instance from the kind-9 constructor; with any other, the casts here throw.
        val pool = api as HashMap<Long?, VodItem>
        val allById = store as LinkedHashMap<Long?, VodItem>
        // Only the first item seen for an id is kept. The pool makes every map hold the same
        // instance per id, even across calls, since nothing here empties the maps.
        for (item in allItems) {
            val id = item.id
            if (allById[id] == null) {
                var pooled = pool[item.id]
                if (pooled == null) {
                    pool[item.id] = item
                    pooled = item
                }
                allById[id] = pooled
            }
        }
        // Example: sections A with ids 1,2 and B with ids 2,3 and no "__all__" give items by id
        // 1,2,3, groups A {1,2} and B {2,3}, with id 2 in B the same object as in A.
        for (section in sections.filter { it.key != "__all__" }) {
            val names = collector as LinkedHashMap<String, String?>
            // The first non-null title for a type key wins.
            if (names[section.key] == null) {
                names[section.key] = section.title
            }
            val groups = state as LinkedHashMap<String, LinkedHashMap<Long?, VodItem>>
            val group = groups.getOrPut(section.key) { LinkedHashMap() }
            for (item in section.items as List<VodItem>) {
                val id = item.id
                if (group[id] == null) {
                    var pooled = pool[item.id]
                    if (pooled == null) {
                        pool[item.id] = item
                        pooled = item
                    }
                    group[id] = pooled
                }
            }
        }
    }

    suspend fun signInWithToken(token: String, deviceModel: String, firmwareVersion: String, flag: Boolean): AccountToken {
        val appKey = (store as PreferenceStore).getAppKey()
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)

        return (api as BoxApiService).tokenLogin(appKey, token, device, flag)
            .also { persistToken(it) }
    }

    suspend fun refreshStatus(): StatusResponse {
        val deviceState = state as DeviceProfileState
        deviceState.invalidate()
        val token = deviceState.snapshot()
        try {
            val result = (api as BoxApiService).fetchStatus()
            // The status is stored only if the state is still current for this snapshot when the
            // response arrives, and only when it is not blank.
            if ((state as DeviceProfileState).isCurrent(token)) {
                result.status?.takeIf { !it.isBlank() }?.let { (store as PreferenceStore).setStatus(it) }
            }
            return result
        } finally {
            val current = state as DeviceProfileState
            // The closing invalidate runs on success and failure alike, but is skipped when
            // another change has already moved the state on since the snapshot.
            if (current.isCurrent(token)) {
                current.invalidate()
            }
        }
    }

    /** Signs in with an account's recovery code; the plan is read again for the account it names. */
    suspend fun signInWithRecoveryCode(code: String, deviceModel: String, firmwareVersion: String): AccountToken {
        val device = buildDeviceParams(deviceModel, firmwareVersion, null)
        return (api as BoxApiService).recoverByCode(code, device, null, false).also {
            // persistToken runs first, so the profile is read after the new token and any
            // account-change reset are saved. If fetchProfile throws, the call fails although the
            // token is already stored.
            persistToken(it)
            fetchProfile()
        }
    }

    fun persistToken(result: AccountToken) {
        val token = result.token
        val store = store as PreferenceStore
        store.setToken(token)
        val label = result.label
        // A missing label is stored as an empty string.
        store.setAccountLabel(label ?: "")
        store.setAccountId(result.endUserId)
        // On an account change, the caches are dropped under a version bump and the previous
        // account's status, password, email and verified flag are cleared; otherwise only a
        // non-null status is written.
        if (result.accountChanged) {
            val deviceState = state as DeviceProfileState
            synchronized(deviceState) {
                deviceState.version += 1L
                deviceState.cache = null
                deviceState.deviceCache = null
            }
            store.setStatus(null)
            store.setPassword(null)
            store.setEmail(null)
            store.setVerified(false)
        } else {
            val status = result.status
            if (status != null) {
                store.setStatus(status)
            }
        }
    }

    suspend fun bindEmail(email: String, code: String): EmailStateResponse {
        // Email and verified status from the response overwrite the stored values.
        return (api as BoxApiService).bindEmail(email, code).also {
            (store as PreferenceStore).setEmail(it.email)
            (store as PreferenceStore).setVerified(it.verified)
        }
    }

    fun buildFilterGroups(): ArrayList<VodGroupedSection> {
        // values keeps the insertion order of mergeFlagsBySource, so the all section lists items
        // in first-seen order.
        val allItems = (store as LinkedHashMap<Long?, VodItem>).values.toList()
        val ungrouped = listOf(
            VodGroupedSection(
                "__all__",
                "全部",
                allItems,
            ),
        )
        val groups = state as LinkedHashMap<String, LinkedHashMap<Long?, VodItem>>
        val sections = ArrayList<VodGroupedSection>(groups.size)
        // One section per type key follows the all section, in the order the keys were first
        // grouped; getValue throws NoSuchElementException for a key that has no name entry.
        for ((typeId, group) in groups) {
            val typeName = (collector as LinkedHashMap<String, String>).getValue(typeId)
            sections.add(
                VodGroupedSection(
                    typeId,
                    typeName,
                    group.values.toList(),
                ),
            )
        }
        return (ungrouped + sections) as ArrayList<VodGroupedSection>
    }

    suspend fun verifyTrialCode(
        code: String,
        deviceModel: String,
        firmwareVersion: String,
        deviceSn: String? = null,
        hvPass: String? = null,
        emailCode: String?,
        androidId: String? = null,
        vmProbe: String? = null,
    ): TrialLicense {
        // Only this path forwards a serial to buildDeviceParams; the other callers pass null.
        val device = buildDeviceParams(deviceModel, firmwareVersion, deviceSn)
        val result = (api as BoxApiService).verifyTrialCode(code, device, hvPass, emailCode, androidId, vmProbe)
        (store as PreferenceStore).setToken(result.token)
        // A missing label becomes "(trial)". Expiry is written as returned, while status and
        // password are written only when not null.
        val label = result.label ?: "(trial)"
        val store = store as PreferenceStore
        store.setAccountLabel(label)
        store.setExpiry(result.expiry)
        val status = result.status
        if (status != null) {
            store.setStatus(status)
        }
        val password = result.password
        if (password != null) {
            store.setPassword(password)
        }
        return result
    }

    suspend fun requestTrialEmail(email: String, hvPass: String?) {
        val device = (collector as DeviceInfoCollector).collectDeviceInfo()
        val appKey = (store as PreferenceStore).getAppKey()
        val service = api as BoxApiService
        // Same body as requestEmailRecovery, sent to the trial-email endpoint.
        service.request(
            "POST",
            "/api/box/v1/auth/trial-email/request",
            JSONObject().apply {
                put("app_api_key", appKey)
                put("email", email)
                put("device_id", device.deviceId)
                if (hvPass != null && !hvPass.isBlank()) put("hv_pass", hvPass)
            },
            false,
        )
    }

    suspend fun updatePreferences(key: String): EmailStateResponse {
        // The response's email and verified flag are written to the store, as in bindEmail.
        return (api as BoxApiService).fetchPrefs(key).also {
            (store as PreferenceStore).setEmail(it.email)
            (store as PreferenceStore).setVerified(it.verified)
        }
    }

    // Blank overrides fall back to the collected profile; a given serial is used only if none was collected.
    fun buildDeviceParams(
        deviceModel: String,
        firmwareVersion: String,
        deviceSn: String?,
    ): DeviceProfile {
        val device = (collector as DeviceInfoCollector).collectDeviceInfo()
        // The signals map is copied, so adding a serial does not change the collected profile's
        // map.
        val map = LinkedHashMap(device.signals)
        val sourcePath: String

        if (deviceSn != null && !deviceSn.isBlank()) {
            val existing = map["device_sn"] as CharSequence?
            if (existing == null || existing.isBlank()) {
                map["device_sn"] = deviceSn
                SignalUtils.addSerialSignal(map, deviceSn)
                sourcePath = "legacy.sn"
            } else {
                sourcePath = device.snSourcePath
            }
        } else {
            sourcePath = device.snSourcePath
        }

        val model = if (deviceModel.isBlank()) device.deviceModel else deviceModel
        val firmware = if (firmwareVersion.isBlank()) device.firmwareVersion else firmwareVersion

        // Every other field is copied unchanged from the collected profile.
        return DeviceProfile(
            device.deviceId,
            model,
            firmware,
            device.uuid,
            sourcePath,
            map,
            device.appPackageName,
            device.appVersionCode,
            device.appVersionName,
            device.appSignatureSha256,
            device.deviceBuild,
        )
    }

    fun currentAccount(): AccountInfo? {
        val requestProfileState = state as DeviceProfileState
        return synchronized(requestProfileState) {
            // Reads only the cache, under the state's lock, and makes no request; an entry whose
            // scope differs from the current key gives null.
            val current = requestProfileState.cache?.takeIf { it.scope == requestProfileState.keyProvider.currentKey() }
            current?.value as AccountInfo?
        }
    }
}
