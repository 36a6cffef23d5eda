package com.dralera.client.data

import app.model.PlayRequest

/**
 * What KTV reads of the signed-in account. The app's preference store (AppBootstrap.installId)
 * has these three getters.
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

/** An error the backend answered with its code (4040: the song is gone); ApiException has it. */
interface KtvApiError {
    val errorCode: Int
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

}
