package com.dralera.client.data

import app.box.api.BoxApiClient
import app.model.PlayRequest
import app.model.PreferenceStore

/**
 * What KTV reads of the signed-in account (the app's preference store and session token).
 */
interface KtvAccount {
    fun getAccountId(): String?
    fun getProfileId(): String?
    fun getAccountToken(): String?
}

/**
 * The backend call that KTV's playback and downloads make (BoxApiClient has it): the play or
 * download address of a song, with where its vocal lies.
 */
interface KtvApi {
    suspend fun fetchKtvPlayUrl(songId: Long): PlayRequest
}

/**
 * Where KTV finds the account and the backend: the app container sets both when it is built
 * (account = its preference store, api = its BoxApiClient).
 */
object KtvBackend {
    @JvmStatic
    @Volatile
    var account: KtvAccount? = null

    @JvmStatic
    @Volatile
    var api: KtvApi? = null

    @JvmStatic
    fun account(): KtvAccount = account ?: error("KTV account source is not set")

    @JvmStatic
    fun api(): KtvApi = api ?: error("KTV backend is not set")

    /** The container's preference store is the account (the client's session token first), its client the backend. */
    @JvmStatic
    fun install(prefs: PreferenceStore, client: BoxApiClient) {
        account = object : KtvAccount {
            override fun getAccountId() = prefs.getAccountId()
            override fun getProfileId() = prefs.getProfileId()
            override fun getAccountToken() = client.accessToken ?: prefs.getToken()
        }
        api = object : KtvApi {
            override suspend fun fetchKtvPlayUrl(songId: Long) = client.fetchKtvPlayUrl(songId)
        }
    }

}
