/*
 * Every backend call goes through this class: the typed endpoint methods build a path under
 * PREFIX, often with query, and `request` sends it through a RequestCoordinator that shares
 * identical concurrent calls and marks reads under a path closed after a write to it.
 * `executeRequest` does the actual work on the IO dispatcher, adding headers from the providers
 * and handing the response to ErrorResponseHandler. `obj` and `arr` turn the returned data text
 * into JSON for the parsers. The shared state is `accessToken`: `keepToken` sets it from login
 * answers, and every later request sends it as a Bearer header and includes it in the
 * de-duplication key. The companion locates a failover backend and reports it through
 * `onFailover`.
 */
package app.box.api

import app.model.AccountInfo
import app.model.AccountSession
import app.model.AccountToken
import app.model.Channel
import app.model.ContinueWatchingItem
import app.model.RemoteFavorite
import app.model.RemoteFavoriteVod
import app.model.ChannelGroup
import app.model.EpgProgram
import app.model.LineupEntry
import app.model.VodCategory
import app.model.VodDetail
import app.model.VodEpisode
import app.model.VodGroupedCategory
import app.model.VodGroupedSection
import app.model.VodItem
import app.model.DeviceItem
import app.model.DeviceProfile
import app.model.EmailStateResponse
import app.model.GeoResponse
import app.model.PreferenceStore
import app.model.RechargeResult
import app.model.StatusResponse
import app.model.TimeshiftWindow
import app.model.TrialLicense
import app.model.ListRequest
import app.model.PlayRequest
import app.model.VocalChannel
import com.dralera.client.data.ArtistEntry
import com.dralera.client.data.KtvMeta
import com.dralera.client.data.KtvSong
import com.dralera.client.data.KtvSongPage
import com.dralera.client.ui.ktv.LabeledString
import app.net.NetworkSecurity
import app.repo.PlaybackInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** The same client under the name the content repository and the sync repository use. */
typealias ApiService = BoxApiClient

/**
 * The one HTTP client of the backend: JSON over OkHttp under /api/box/v1/, answers in the envelope
 * {"code":2000,"msg":…,"data":…} that ErrorResponseHandler turns into the data text or an
 * ApiException. The base URL and tenant come from [apiConfig] (the backend-URL preference).
 */
class BoxApiClient(
    private val apiConfig: () -> ApiConfig?,
    private val activationCode: () -> Any?,
    private val instanceKey: () -> Any?,
    private val sessionKey: () -> Any?,
    private val contentLanguage: () -> Any?,
    private val onFailover: ((ChannelFailoverPayload) -> Any?)?,
    security: NetworkSecurity.Config?,
) {
    companion object {
        private const val TAG = "BoxApiClient"
        /**
         * Joined in front of every endpoint path; the scheme and host come from baseUrl(), so
         * paths start with a slash.
         */
        private const val PREFIX = "/api/box/v1"
        /**
         * Handed to ErrorResponseHandler with every response, in milliseconds (60 000).
         */
        private const val MAX_RETRY_AFTER_MS = 60_000L
        /**
         * The media type of every request body, including the "{}" sent by POSTs that carry no
         * arguments.
         */
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** Trims the URL, adds http:// when no scheme is given and drops trailing slashes. */
        @JvmStatic
        fun normalizeBaseUrl(url: String?): String {
            var s = url?.trim().orEmpty().trim('"')
            if (s.isEmpty()) return ""
            if (!s.startsWith("http://") && !s.startsWith("https://")) s = "http://$s"
            return s.trimEnd('/')
        }

        /**
         * Fetches the failover config named by [registrationFile] from the failover-config
         * address (a setting) and hands the backend it names to the client's failover callback.
         */
        @JvmStatic
        fun refreshFailoverConfig(client: BoxApiClient, registrationFile: String): ChannelFailoverPayload {
            // The safe call makes this null when there is no PreferenceStore instance or no stored
            // address, and in both cases the default address is used.
            val prefix = PreferenceStore.instance?.getFailoverConfigUrl()
                ?: PreferenceStore.DEFAULT_FAILOVER_CONFIG_URL
            // A plain concatenation, so the prefix must already end with whatever separator the
            // file name needs.
            val url = prefix + registrationFile
            // This runs blocking on the caller's thread through the client's own OkHttpClient, so
            // the same timeouts and security config apply. A non-2xx status throws an IOException
            // such as "failover_http_404".
            val body = client.http.newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
                if (!resp.isSuccessful) throw java.io.IOException("failover_http_" + resp.code)
                resp.body?.string().orEmpty().trim()
            }
            // A blank or non-JSON body leaves json null, and then the whole body text is taken as
            // the backend.
            val json = if (body.isBlank()) null else runCatching { JSONObject(body) }.getOrNull()
            // The backend comes from data, domain, baseUrl or backendUrl, else the whole body;
            // quotes are stripped and a Base64 value is decoded.
            var backend = if (body.isBlank()) "" else (listOf("data", "domain", "baseUrl", "backendUrl")
                .firstNotNullOfOrNull { k -> json?.optString(k)?.ifBlank { null } } ?: body).trim()
            // Only one pair of enclosing quotes is stripped: "\"h:1\"" gives h:1.
            if (backend.length >= 2 && backend.startsWith("\"") && backend.endsWith("\"")) backend = backend.substring(1, backend.length - 1)
            // Line breaks are removed before decoding. If decoding throws or gives blank text, the
            // value found so far stays.
            runCatching {
                String(android.util.Base64.decode(backend.replace("\n", "").replace("\r", ""), android.util.Base64.DEFAULT)).trim()
            }.getOrNull()?.takeIf { it.isNotBlank() }?.let { backend = it }
            // A blank result fails the require with IllegalArgumentException
            // "failover_backend_empty", so the callback never sees an empty base URL.
            val base = normalizeBaseUrl(backend)
            require(base.isNotBlank()) { "failover_backend_empty" }
            // Tries the camelCase key first and then the snake_case one. A missing json or missing
            // key gives "".
            fun pick(camel: String, snake: String) =
                (json?.optString(camel)?.ifBlank { null } ?: json?.optString(snake)).orEmpty().trim()
            val payload = ChannelFailoverPayload(base, pick("tenantSlug", "tenant_slug"), pick("appApiKey", "app_api_key"),
                pick("activationCode", "activation_code"), url)
            // The payload is returned even when no callback is set.
            client.onFailover?.invoke(payload)
            return payload
        }
    }

    /** Receives every ApiException the backend answers with (AppBootstrap starts recovery). */
    @JvmField
    var updateListener: ((ApiException) -> Any?)? = null

    /** Supplies the device profile an upgrade report carries. */
    fun interface DeviceInfoProvider {
        fun current(): Any?
    }

    /**
     * The default provider answers null.
     */
    @JvmField
    var deviceInfoProvider: DeviceInfoProvider = DeviceInfoProvider { null }

    /** The token of the current session, set by each login answer. */
    @Volatile
    @JvmField
    var accessToken: String? = null

    /** Replaceable so a caller can tighten the timeouts (newBuilder()). */
    @JvmField
    var http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .also { NetworkSecurity.applyTo(it, security) }
        .build()

    /**
     * An empty result (no config or a blank URL) leaves relative paths without a host, and
     * toHttpUrl then throws IllegalArgumentException.
     */
    fun baseUrl(): String = normalizeBaseUrl(apiConfig()?.backendUrl)

    /** Sends one request and returns the envelope's data as text ("null" when absent). */
    fun executeRequest(method: String, path: String, body: JSONObject? = null, background: Boolean = false): String {
        // Paths that already start with "http", including https, are used as they are, without the
        // base URL.
        val url = if (path.startsWith("http")) path else baseUrl() + path
        val builder = Request.Builder().url(url.toHttpUrl())
        // Each header is added only for a non-blank value. The providers' values pass the `as?
        // String` cast, so a value that is not a String is dropped silently.
        apiConfig()?.tenantSlug?.takeIf { it.isNotBlank() }?.let { builder.header("X-Tenant", it) }
        accessToken?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }
        (activationCode() as? String)?.takeIf { it.isNotBlank() }?.let { builder.header("X-Activation-Code", it) }
        (instanceKey() as? String)?.takeIf { it.isNotBlank() }?.let { builder.header("X-Instance-Key", it) }
        (sessionKey() as? String)?.takeIf { it.isNotBlank() }?.let { builder.header("X-Session-Key", it) }
        (contentLanguage() as? String)?.takeIf { it.isNotBlank() }?.let { builder.header("Accept-Language", it) }
        // Marks calls the caller flagged as background, such as the heartbeat.
        if (background) builder.header("X-Background", "1")
        // The body is always serialized, and a missing one becomes "{}". POST and PUT without
        // arguments therefore still send an empty JSON object.
        val requestBody = (body ?: JSONObject()).toString().toRequestBody(JSON)
        // GET never carries a body, DELETE carries one only when a body was given, and every other
        // verb is sent with the JSON body.
        when (method.uppercase()) {
            "GET" -> builder.get()
            "DELETE" -> if (body == null) builder.delete() else builder.delete(requestBody)
            else -> builder.method(method.uppercase(), requestBody)
        }
        // `use` closes the response once the handler has read it, and on failure as well.
        return http.newCall(builder.build()).execute().use { response ->
            try {
                // A new handler for each call, labelled "METHOD path" for its log lines. Its
                // result is the envelope's data as text.
                ErrorResponseHandler(this, TAG, "$method $path", MAX_RETRY_AFTER_MS).invoke(response) as String
            } catch (e: ApiException) {
                // The listener sees the error first, and then it propagates, so callers such as
                // the Me page's attempt still get the failure.
                updateListener?.invoke(e)
                throw e
            }
        }
    }

    /** De-duplicates concurrent identical calls, retries background ones and remembers rate limits. */
    private val coordinator = RequestCoordinator()

    /**
     * One call through the request engine; the work mode comes from the caller's SyncJob
     * (user-initiated when there is none).
     */
    suspend fun request(method: String, path: String, body: JSONObject? = null, background: Boolean = false): String {
        // The SyncJob element of the calling coroutine sets the work mode. Calls made outside any
        // SyncJob count as user-initiated.
        val mode = currentCoroutineContext()[SyncJob.key]?.mode ?: WorkMode.USER_INITIATED
        // The session token changes the answer, so it is part of the key.
        val key = "$method $path ${body ?: ""} $accessToken"
        // The blocking executeRequest is moved to Dispatchers.IO. After any non-GET call, reads
        // under the same path without its query are closed; for example, a POST to
        // …/me/favorites/vod closes reads of …/me/favorites/vod.
        return (coordinator.load(key, path, mode, background) {
            withContext(Dispatchers.IO) { executeRequest(method, path, body, background) }
        } as String).also { if (method != "GET") coordinator.closeReads(path.substringBefore('?')) }
    }

    /**
     * A "null" data text becomes {}, so parsers fall back to their opt* defaults. Text that is not
     * an object throws JSONException.
     */
    private suspend fun obj(method: String, path: String, body: JSONObject? = null, background: Boolean = false): JSONObject =
        JSONObject(request(method, path, body, background).let { if (it == "null") "{}" else it })

    /**
     * Accepts a bare array, or an object whose list is under "items" or "list". A "null" text or
     * an object with neither key gives an empty array.
     */
    private suspend fun arr(path: String): JSONArray {
        val text = request("GET", path)
        if (text.startsWith("[")) return JSONArray(text)
        val json = if (text == "null") JSONObject() else JSONObject(text)
        return json.optJSONArray("items") ?: json.optJSONArray("list") ?: JSONArray()
    }

    /**
     * Pairs with null values are dropped and the rest are URL-encoded as UTF-8 (spaces become
     * "+"). If nothing remains the result is "", so query("page" to 2, "genre" to null) gives
     * "?page=2".
     */
    private fun query(vararg pairs: Pair<String, Any?>): String =
        pairs.filter { it.second != null }.joinToString("&", prefix = "?") {
            it.first + "=" + java.net.URLEncoder.encode(it.second.toString(), "UTF-8")
        }.let { if (it == "?") "" else it }

    /** The device profile as the login bodies send it. */
    private fun deviceJson(device: Any?): JSONObject = when (device) {
        // A JSONObject is sent as given and a Map is wrapped; a DeviceProfile is copied field by
        // field; anything else goes as its text under "profile". org.json's put with a null value
        // removes the key, so null fields are left out of the body.
        null -> JSONObject()
        is JSONObject -> device
        is Map<*, *> -> JSONObject(device)
        is DeviceProfile -> JSONObject().put("device_id", device.deviceId).put("device_model", device.deviceModel)
            .put("firmware_version", device.firmwareVersion).put("uuid", device.uuid).put("sn_source_path", device.snSourcePath)
            .put("signals", JSONObject(device.signals ?: emptyMap<String, Any?>())).put("app_package_name", device.appPackageName)
            .put("app_version_code", device.appVersionCode).put("app_version_name", device.appVersionName)
            .put("app_signature_sha256", device.appSignatureSha256)
            .put("device_build", device.deviceBuild?.let { b ->
                JSONObject().put("manufacturer", b.manufacturer).put("brand", b.brand).put("model", b.model).put("device", b.device)
                    .put("product", b.product).put("hardware", b.hardware).put("sdk_int", b.sdkInt).put("release", b.release)
                    .put("fingerprint", b.fingerprint)
            })
        else -> JSONObject().put("profile", device.toString())
    }

    /**
     * Only a non-blank "token" replaces the session token; an answer without one keeps the
     * previous token. The same object is returned so it chains into the fromJson parsers.
     */
    private fun keepToken(json: JSONObject): JSONObject {
        json.optString("token").takeIf { it.isNotBlank() }?.let { accessToken = it }
        return json
    }

    // Login and licence

    suspend fun deviceLogin(appKey: String?, device: Any?): AccountToken = AccountToken.fromJson(keepToken(
        obj("POST", "$PREFIX/auth/device-login", JSONObject().put("app_api_key", appKey).put("device", deviceJson(device)))))

    /**
     * The flag travels as "silent".
     */
    suspend fun tokenLogin(appKey: String?, token: String?, device: Any?, flag: Boolean): AccountToken = AccountToken.fromJson(keepToken(
        obj("POST", "$PREFIX/auth/token-login", JSONObject().put("app_api_key", appKey).put("token", token)
            .put("device", deviceJson(device)).put("silent", flag))))

    suspend fun login(appKey: String?, email: String?, password: String?, device: Any?): AccountToken = AccountToken.fromJson(keepToken(
        obj("POST", "$PREFIX/auth/login", JSONObject().put("app_api_key", appKey).put("email", email)
            .put("password", password).put("device", deviceJson(device)))))

    suspend fun accountLogin(account: String?, password: String?, device: Any?): AccountSession = AccountSession.fromJson(keepToken(
        obj("POST", "$PREFIX/auth/account-login", JSONObject().put("account", account).put("password", password)
            .put("device", deviceJson(device)))))

    /**
     * A redeem answer that carries a token also replaces the session token through keepToken.
     */
    suspend fun redeemCard(card: String?, secret: String?, appKey: String?, device: Any?): RechargeResult = RechargeResult.fromJson(keepToken(
        obj("POST", "$PREFIX/auth/redeem-card", JSONObject().put("card_number", card).put("card_secret", secret)
            .put("app_api_key", appKey).put("device", deviceJson(device)))))

    /**
     * Null arguments, including a null vmProbe, are left out of the body because put with null
     * removes the key.
     */
    suspend fun verifyTrialCode(code: String?, device: Any?, hvPass: String?, emailCode: String?, androidId: String?, vmProbe: Any?): TrialLicense =
        TrialLicense.fromJson(keepToken(obj("POST", "$PREFIX/auth/trial-code", JSONObject().put("code", code)
            .put("device", deviceJson(device)).put("hv_pass", hvPass).put("email_code", emailCode)
            .put("android_id", androidId).put("vm_probe", vmProbe))))

    suspend fun register(account: String, password: String, promo: String?, deviceId: String?): AccountToken =
        AccountToken.fromJson(keepToken(obj("POST", "$PREFIX/auth/register", JSONObject().put("account", account)
            .put("password", password).put("promo", promo).put("device_id", deviceId))))

    /** Logs in with the account's recovery code (16 characters). */
    suspend fun recoverByCode(code: String, device: Any?, hvPass: String?, silent: Boolean): AccountToken =
        AccountToken.fromJson(keepToken(obj("POST", "$PREFIX/auth/recovery-login", JSONObject().put("recovery_code", code)
            .put("device", deviceJson(device)).put("hv_pass", hvPass).put("silent", silent))))

    /**
     * Gives "" when the answer has no "recovery_code".
     */
    suspend fun regenerateRecoveryCode(): String = obj("POST", "$PREFIX/me/recovery-code").optString("recovery_code")

    /**
     * Same call as redeemCard.
     */
    suspend fun redeemRechargeCode(card: String?, secret: String?, appKey: String?, device: Any?): RechargeResult =
        redeemCard(card, secret, appKey, device)

    /**
     * Same call as verifyTrialCode.
     */
    suspend fun activateTrial(code: String?, device: Any?, hvPass: String?, emailCode: String?, androidId: String?, vmProbe: Any?): TrialLicense =
        verifyTrialCode(code, device, hvPass, emailCode, androidId, vmProbe)

    // Account

    suspend fun fetchAccountInfo(): AccountInfo = AccountInfo.fromJson(obj("GET", "$PREFIX/me"))

    suspend fun fetchStatus(): StatusResponse = StatusResponse.fromJson(obj("GET", "$PREFIX/me/status"))

    /**
     * Every entry must be a JSON object, or getJSONObject throws JSONException.
     */
    suspend fun fetchDevices(): List<DeviceItem> {
        val items = arr("$PREFIX/me/devices")
        return (0 until items.length()).map { DeviceItem.fromJson(items.getJSONObject(it)) }
    }

    suspend fun bindEmail(email: String, code: String): EmailStateResponse =
        emailState(obj("POST", "$PREFIX/me/email/bind", JSONObject().put("email", email).put("code", code)))

    /** The e-mail state of the account for [key] (the verification key a login hands out). */
    suspend fun fetchPrefs(key: String): EmailStateResponse = emailState(obj("GET", "$PREFIX/me/email" + query("key" to key)))

    /** The player preferences kept in the cloud for this account. */
    suspend fun fetchPrefs(): Map<String, String> {
        // Every value is turned into text by optString, so numbers and booleans arrive as their
        // string forms.
        val o = obj("GET", "$PREFIX/me/prefs")
        return o.keys().asSequence().associateWith { o.optString(it) }
    }

    /**
     * The email is null when the key is missing, JSON null or empty. "verified" is false when
     * missing.
     */
    private fun emailState(o: JSONObject) =
        EmailStateResponse(o.optString("email").takeIf { !o.isNull("email") && it.isNotEmpty() }, o.optBoolean("verified"))

    /** The remote config: {version, params}; the server answers params only for another version. */
    suspend fun fetchConfig(appKey: String?, version: String?): JSONObject =
        obj("GET", "$PREFIX/config" + query("app_api_key" to appKey, "version" to version))

    /** One heartbeat: {server_time, config_version, token?, instance_reset?}. */
    suspend fun sendHeartbeat(): JSONObject = obj("POST", "$PREFIX/heartbeat", JSONObject(), background = true)

    suspend fun fetchGeoCountry(): GeoResponse = GeoResponse.fromJson(obj("GET", "$PREFIX/geo"))

    suspend fun fetchNotices(): JSONArray = arr("$PREFIX/notices")

    // KTV

    suspend fun fetchKtvMeta(): KtvMeta = obj("GET", "$PREFIX/ktv/meta").let { json ->
        fun labels(key: String, id: String) = json.optJSONArray(key).let { a ->
            (0 until (a?.length() ?: 0)).map { a!!.getJSONObject(it).let { o -> LabeledString(o.optString(id), o.optString("name")) } }
        }
        // Categories are keyed by "id" and languages by "code"; a missing array gives an empty
        // list.
        KtvMeta(labels("categories", "id"), labels("languages", "code"))
    }

    /**
     * The page size is always 50, and null filters are left out of the query.
     */
    suspend fun listSongs(request: ListRequest): KtvSongPage = ktvSongs("$PREFIX/ktv/songs" + query(
        "page" to request.page, "page_size" to 50, "category_id" to request.categoryId, "language" to request.languageId,
        "year_id" to request.yearId, "area" to request.area, "artist_id" to request.artistId,
        "word_count" to request.wordCount, "sort" to request.sort))

    suspend fun searchSongs(keyword: String, page: Int, pageSize: Int): KtvSongPage =
        ktvSongs("$PREFIX/ktv/search" + query("keyword" to keyword, "page" to page, "page_size" to pageSize))

    suspend fun fetchKtvArtists(page: Int): List<ArtistEntry> = arr("$PREFIX/ktv/artists" + query("page" to page)).let { a ->
        (0 until a.length()).map { a.getJSONObject(it).let { o -> ArtistEntry(o.optLong("id"), o.optString("name"), o.optInt("song_count")) } }
    }

    /** The play (or download) address of a song and the channel its original vocal is on. */
    suspend fun fetchKtvPlayUrl(songId: Long): PlayRequest = obj("GET", "$PREFIX/ktv/songs/$songId/play").let { o ->
        val vocal = VocalChannel.values().firstOrNull { it.name.equals(o.optString("vocal_channel"), true) } ?: VocalChannel.NONE
        // "vocal_channel" is matched to the enum names without regard to case; a missing or
        // unknown value gives NONE.
        PlayRequest(songId, o.optString("url"), vocal)
    }

    private suspend fun ktvSongs(path: String): KtvSongPage = obj("GET", path).let { o ->
        val a = o.optJSONArray("items") ?: JSONArray()
        // The total is 0 when the answer has no "total".
        KtvSongPage((0 until a.length()).map { KtvSong.fromJson(a.getJSONObject(it)) }, o.optInt("total"))
    }

    suspend fun checkUpgrade(): JSONObject = obj("GET", "$PREFIX/upgrade/check")

    suspend fun fetchPayProducts(): JSONArray = arr("$PREFIX/pay/products")

    suspend fun createPayOrder(productId: Long, payType: String? = null): app.model.PayOrder = app.model.PayOrder.fromJson(
        obj("POST", "$PREFIX/pay/orders", JSONObject().put("product_id", productId).put("pay_type", payType)))

    suspend fun fetchPayOrder(orderNo: String): JSONObject = obj("GET", "$PREFIX/pay/orders/$orderNo")

    // Favourites and continue watching

    suspend fun fetchFavoriteChannels(): List<RemoteFavorite> = arr("$PREFIX/me/favorites/channel").let { a ->
        (0 until a.length()).map { RemoteFavorite.fromJson(a.getJSONObject(it)) }
    }

    suspend fun fetchFavoriteVods(): List<RemoteFavoriteVod> = arr("$PREFIX/me/favorites/vod").let { a ->
        (0 until a.length()).map { RemoteFavoriteVod.fromJson(a.getJSONObject(it)) }
    }

    /**
     * The answer is discarded. Because this is not a GET, request closes cached reads under this
     * path.
     */
    suspend fun addFavorite(type: String, id: Long) {
        request("POST", "$PREFIX/me/favorites/$type", JSONObject().put("id", id))
    }

    /**
     * Sent without a body, so executeRequest uses a bodyless DELETE.
     */
    suspend fun removeFavorite(type: String, id: Long) {
        request("DELETE", "$PREFIX/me/favorites/$type/$id")
    }

    suspend fun fetchContinueWatching(): List<ContinueWatchingItem> = arr("$PREFIX/me/continue-watching").let { a ->
        (0 until a.length()).map { ContinueWatchingItem.fromJson(a.getJSONObject(it)) }
    }

    suspend fun fetchPlaybackFeedbackEnabled(): Boolean = obj("GET", "$PREFIX/playback/feedback").optBoolean("enabled")

    // Live

    suspend fun fetchLineups(useCache: Boolean): List<LineupEntry> {
        // Read once, so all logos in one answer are resolved against the same base URL.
        val base = baseUrl()
        // With useCache the parameter is null and so left out; without it the query carries
        // cache=0.
        val lineups = arr("$PREFIX/live/lineups" + query("cache" to if (useCache) null else 0))
        return (0 until lineups.length()).map { i ->
            val l = lineups.getJSONObject(i)
            val groups = l.optJSONArray("groups") ?: JSONArray()
            // A lineup without "groups", or a group without "channels", gives an empty list.
            LineupEntry(l.optString("id"), l.optString("name"), (0 until groups.length()).map { j ->
                val g = groups.getJSONObject(j)
                val channels = g.optJSONArray("channels") ?: JSONArray()
                ChannelGroup(g.optString("id"), g.optString("name"), g.optBoolean("locked"),
                    (0 until channels.length()).map { parseChannel(base, channels.getJSONObject(it)) })
            })
        }
    }

    /** Programmes of one channel; the server's epoch seconds become milliseconds. */
    suspend fun fetchEpg(streamId: Long, from: Long?, to: Long?): List<EpgProgram> {
        // The millisecond bounds are sent as seconds by integer division, e.g. 90 500 ms becomes
        // 90.
        val items = arr("$PREFIX/live/epg" + query("stream_id" to streamId, "from" to from?.div(1000), "to" to to?.div(1000)))
        return (0 until items.length()).map { i ->
            val o = items.getJSONObject(i)
            // "catchup" counts as true when absent, and an empty category or poster becomes null.
            EpgProgram(o.optLong("id"), o.optString("title"), toMillis(o.optLong("start")), toMillis(o.optLong("end")),
                o.optString("category").ifEmpty { null }, o.optString("poster_url").ifEmpty { null }, o.optBoolean("catchup", true))
        }
    }

    /** The timeshift window of a channel between [from] and [to] (epoch seconds; null for open ends). */
    suspend fun fetchTimeshift(channelId: Long, from: Long?, to: Long?): TimeshiftWindow {
        // Unlike fetchEpg, from and to are passed on unchanged as seconds.
        val o = obj("GET", "$PREFIX/live/timeshift" + query("channel_id" to channelId, "from" to from, "to" to to))
        return TimeshiftWindow(o.optString("address"), o.optLong("start_sec"), o.optLong("edge_sec"), o.optBoolean("live_available"))
    }

    /** The play address of a past programme of a channel (catch-up). */
    suspend fun fetchCatchup(channelId: Long, programId: Long): String =
        obj("GET", "$PREFIX/live/catchup" + query("channel_id" to channelId, "program_id" to programId)).optString("address")

    /**
     * Values from 1 up to 10^11−1 count as seconds and are multiplied by 1000, e.g. 1 600 000 000
     * becomes 1 600 000 000 000. Zero, negative values and values of 10^11 and above are already
     * treated as milliseconds and kept.
     */
    private fun toMillis(t: Long) = if (t in 1 until 100_000_000_000L) t * 1000 else t

    // VOD

    suspend fun fetchVodSnapshot(): List<VodItem> = vodItems(arr("$PREFIX/vod/snapshot"))

    suspend fun fetchLatestVod(): List<VodItem> = vodItems(arr("$PREFIX/vod/latest"))

    /**
     * Only the first page is read, with up to 500 items.
     */
    suspend fun fetchVodList(): List<VodItem> = vodItems(arr("$PREFIX/vod/list" + query("page_size" to 500)))

    /**
     * The items of one page and the server's overall total.
     */
    suspend fun fetchVodPage(page: Int): Pair<List<VodItem>, Int> = vodPage("$PREFIX/vod/list" + query("page" to page))

    suspend fun searchVodPage(q: String, page: Int, categoryId: Int?, yearFrom: Int?, yearTo: Int?, sortBy: String?, sortOrder: String?): Pair<List<VodItem>, Int> =
        vodPage("$PREFIX/vod/list" + query("q" to q, "page" to page, "category_id" to categoryId, "year_from" to yearFrom,
            "year_to" to yearTo, "sort" to sortBy, "order" to sortOrder))

    suspend fun fetchCategoryPage(type: String?, page: Int): Pair<List<VodItem>, Int> =
        vodPage("$PREFIX/vod/list" + query("type" to type, "page" to page))

    /** One page of a category's items (optionally of one genre) and the server's item total. */
    suspend fun fetchCategoryPage(categoryId: Long, genre: String?, page: Int, pageSize: Int): Pair<List<VodItem>, Int> =
        vodPage("$PREFIX/vod/list" + query("category_id" to categoryId, "genre" to genre, "page" to page, "page_size" to pageSize))

    suspend fun fetchVodGenres(): List<String> {
        val a = arr("$PREFIX/vod/genres")
        return (0 until a.length()).map { a.getString(it) }
    }

    suspend fun fetchVodCountries(): List<String> {
        val a = arr("$PREFIX/vod/countries")
        return (0 until a.length()).map { a.getString(it) }
    }

    /** A category's items of one country and/or genre (every page). */
    suspend fun fetchFilteredVod(categoryId: Long, country: String?, genre: String?): List<VodItem> {
        // Pages of 500 are read until a page comes back empty or the collected count reaches the
        // total. With a total of 1200 that is pages 1 to 3 (500, 500, 200); a total of 0 stops
        // after the first page.
        val all = ArrayList<VodItem>()
        var page = 1
        while (true) {
            val (items, total) = vodPage("$PREFIX/vod/list" + query("category_id" to categoryId, "country" to country,
                "genre" to genre, "page" to page, "page_size" to 500))
            all.addAll(items)
            if (items.isEmpty() || all.size >= total) return all
            page++
        }
    }

    suspend fun fetchVodCategory(categoryId: Long?): VodCategory {
        // Without a category, the snapshot is shown under an empty name and a null id.
        if (categoryId == null) return VodCategory(null, "", fetchVodSnapshot())
        val o = obj("GET", "$PREFIX/vod/categories/$categoryId")
        val genres = o.optJSONArray("genres") ?: JSONArray()
        // A missing "genres" array gives an empty genre list.
        return VodCategory(o.optLong("id"), o.optString("name"), vodItems(o.optJSONArray("items") ?: JSONArray()), (0 until genres.length()).map { genres.getString(it) })
    }

    suspend fun fetchCategoryBundles(): JSONArray = arr("$PREFIX/vod/bundles")

    suspend fun fetchCategorySections(): JSONArray = arr("$PREFIX/vod/sections")

    suspend fun fetchVodDetail(id: Long): VodDetail = VodDetail.fromJson(obj("GET", "$PREFIX/vod/items/$id"))

    suspend fun fetchVodEpisodes(id: Long): List<VodEpisode> {
        val items = arr("$PREFIX/vod/items/$id/episodes")
        return (0 until items.length()).map { VodEpisode.fromJson(items.getJSONObject(it)) }
    }

    /**
     * A play ticket for one VOD item or episode: stream URLs and how long they hold. The server
     * refuses it while the account's plan has expired.
     */
    suspend fun requestPlayAuthorization(vodId: Long, episodeId: Long?): PlaybackInfo {
        // A null episodeId removes the key from the body, so the request is for the item itself.
        val o = obj("POST", "$PREFIX/vod/play-auth", JSONObject().put("vod_id", vodId).put("episode_id", episodeId))
        // Gives null rather than 0 for a key that is missing or JSON null, so the caller can tell
        // there is no refresh or expiry time.
        fun optLong(k: String) = if (o.has(k) && !o.isNull(k)) o.optLong(k) else null
        // An empty backup URL becomes null. The fields after is_external are constants here and do
        // not come from the answer.
        return PlaybackInfo(o.optString("primary_url"), o.optString("backup_url").ifEmpty { null }, optLong("refresh_after_sec"),
            optLong("expires_at_sec"), o.optBoolean("is_external"), true, null, null, 0)
    }

    suspend fun fetchEpisodes(id: Long): List<VodEpisode> = fetchVodEpisodes(id)

    suspend fun fetchSimilarVod(id: Long, limit: Int): List<VodItem> =
        vodItems(arr("$PREFIX/vod/items/$id/similar" + query("limit" to limit)))

    suspend fun fetchGroupedVod(id: Long): VodGroupedCategory {
        val o = obj("GET", "$PREFIX/vod/items/$id/grouped")
        val sections = o.optJSONArray("sections") ?: JSONArray()
        // The sections are parsed in server order; a missing "sections" array gives an empty list.
        return VodGroupedCategory(o.optLong("category_id"), o.optString("category_name"), ArrayList((0 until sections.length()).map {
            val s = sections.getJSONObject(it)
            VodGroupedSection(s.optString("key"), s.optString("title"), vodItems(s.optJSONArray("items") ?: JSONArray()))
        }))
    }

    private suspend fun vodPage(path: String): Pair<List<VodItem>, Int> {
        val o = obj("GET", path)
        return Pair(vodItems(o.optJSONArray("items") ?: JSONArray()), o.optInt("total"))
    }

    private fun vodItems(a: JSONArray): List<VodItem> = (0 until a.length()).map { i ->
        val o = a.getJSONObject(i)
        // "content_type" defaults to "movie" and "series_status" to "unknown". The optional
        // numbers are null when their key is absent, and empty URL strings become null.
        VodItem(o.optLong("id"), o.optString("title"), o.optString("content_type", "movie"), o.optBoolean("has_play_url"),
            o.optString("play_url").ifEmpty { null }, o.optString("poster_url").ifEmpty { null },
            o.optString("poster_landscape_url").ifEmpty { null },
            if (o.has("release_year")) o.optInt("release_year") else null,
            if (o.has("rating_imdb")) o.optDouble("rating_imdb") else null, o.optString("series_status", "unknown"),
            if (o.has("total_episodes_expected")) o.optInt("total_episodes_expected") else null,
            o.optString("match_source").ifEmpty { null }, o.optBoolean("is_updating"),
            if (o.has("episode_count")) o.optInt("episode_count") else null)
    }

    /** A channel of a lineup (the fields AppUtils.parseChannel reads, logo resolved against the base URL). */
    private fun parseChannel(base: String, o: JSONObject): Channel {
        // optString turns a JSON null into the text "null", so the isNull check is what lets a
        // null field fall through to the next key.
        fun pick(vararg keys: String) = keys.firstNotNullOfOrNull { k -> o.optString(k).ifBlank { null }.takeIf { !o.isNull(k) } }
        fun resolve(url: String?) = url?.let { if (it.contains("://")) it else base + "/" + it.trimStart('/') }
        // The name is trimmed, and a name that is not a string gives "". The number comes from a
        // non-null "channel_no", else "channelNo", else null.
        return Channel(
            o.optLong("id"), (o.opt("name") as? String)?.trim().orEmpty(),
            pick("name_zh_cn", "name_cn", "name_simplified", "name_zh"), pick("name_zh_tw", "name_tw", "name_traditional"),
            pick("name_en", "name_english"), o.optString("stream_url"), o.optString("stream_type", "hls"),
            resolve(pick("logo_url", "logo", "channel_logo", "logo_path")), resolve(pick("logo_resolved_url", "resolved_logo_url")),
            pick("content_type", "category", "group_name", "group"), o.optString("resolution", ""), pick("backup_url"),
            o.optBoolean("is_timeshift"),
            if (o.has("channel_no") && !o.isNull("channel_no")) o.optInt("channel_no") else if (o.has("channelNo")) o.optInt("channelNo") else null,
        )
    }
}
