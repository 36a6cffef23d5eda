/*
 * Stands in as both the KTV account and the play-address API. install registers one instance as
 * both through KtvBackend and clears the playback and download singletons, so neither one built
 * against an earlier backend remains.
 */
package com.dralera.client.ui.ktv;

import app.model.PlayRequest;
import app.model.VocalChannel;

import com.dralera.client.data.KtvAccount;
import com.dralera.client.data.KtvApi;
import com.dralera.client.data.KtvBackend;

import kotlin.coroutines.Continuation;

/** Test account and backend for KTV: play addresses under a base address. */
final class KtvTestBackend implements KtvAccount, KtvApi {
    final String baseUrl;
    final VocalChannel vocal;
    /**
     * Last path segment of every play address; tests may change it before a fetch.
     */
    String file = "song.mp4";

    KtvTestBackend(String baseUrl, VocalChannel vocal) {
        this.baseUrl = baseUrl;
        this.vocal = vocal;
    }

    static KtvTestBackend install(String baseUrl, VocalChannel vocal) {
        KtvTestBackend backend = new KtvTestBackend(baseUrl, vocal);
        KtvBackend.setAccount(backend);
        KtvBackend.setApi(backend);
        KtvPlayback.instance = null;
        KtvDownloadManager.instance = null;
        return backend;
    }

    @Override
    public String getAccountId() {
        return "acc";
    }

    @Override
    public String getProfileId() {
        return null;
    }

    @Override
    public String getAccountToken() {
        return "tok";
    }

    @Override
    public Object fetchKtvPlayUrl(long songId, Continuation<? super PlayRequest> continuation) {
        return new PlayRequest(songId, baseUrl + "/ktv/" + songId + "/" + file, vocal);
    }
}
