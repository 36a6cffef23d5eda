/*
 * Paged song-list loader that holds the query inputs, the results it has built up and its state
 * flags. It starts one LoadSongListJob at a time on the given scope. loadNextPage is blocked by
 * several flags, so started must be true, and the previous load must clear loading and set ready
 * again before another page starts. cancel stops all three jobs and blocks further loads, and
 * onLoadFailed passes errors to onError.
 */
package com.dralera.client.ui.ktv;

import android.util.Log;

import app.box.api.ApiService;
import app.box.api.BoxApiClient;
import app.model.ListRequest;
import app.nav.MultiActionLambda;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class KtvHomeSongList {
    public final ApiService api;
    public final String artistName;
    public final List artistFilter;
    public final Long categoryId;
    public final String categoryName;
    public boolean cancelled;
    public final Long pageToken;
    public final u5.B_2 scope;
    public final ListRequest filter;
    public final LinkedHashSet seenIds;
    public final ArrayList songs;
    public boolean ready;
    public boolean loading;
    public boolean ok;
    public int nextPage;
    public final ArrayList moreSongs;
    public Integer nextOffset;
    public boolean started;
    public final String keyword;
    public final j5.a_2 onComplete;
    public final ArrayDeque requestQueue;
    public final j5.l_2 resultCallback;
    public u5.w0_2 primaryJob;
    public u5.w0_2 secondaryJob;
    public u5.w0_2 loadJob;
    public boolean hasMore;
    public int totalCount;
    public int loadedCount;
    public final j5.l_2 onError;
    public boolean paused;
    public boolean failed;
    public boolean queueMode;

    public KtvHomeSongList(androidx.lifecycle.q scope, BoxApiClient api, String keyword,
                    String artistName, String categoryName, Long categoryId,
                    ListRequest filter, List artistFilter, Long pageToken,
                    MultiActionLambda resultCallback, KtvLazyFactory onComplete, KtvHomeErrorHandler onError) {
        this.scope = scope;
        this.api = api;
        this.keyword = keyword;
        this.artistName = artistName;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.filter = filter;
        this.artistFilter = artistFilter;
        this.pageToken = pageToken;
        this.resultCallback = resultCallback;
        this.onComplete = onComplete;
        this.onError = onError;
        this.songs = new ArrayList<>();
        this.moreSongs = new ArrayList<>();
        this.seenIds = new LinkedHashSet<>();
        this.requestQueue = new ArrayDeque<>();
        this.nextPage = 1;
        // Only a list without a keyword starts with hasMore set to true; with a keyword it starts
        // false.
        this.hasMore = keyword == null;
        // ready starts true so that the first loadNextPage after started is set can run.
        this.ready = true;
    }

    /**
     * Sets failed before notifying, so onError handlers already see it set; the log names only the
     * simple class of the exception.
     */
    public static final void onLoadFailed(KtvHomeSongList list, Exception error) {
        list.failed = true;
        Log.w("KtvHomeSongList", "KTV home song list failed type=" + error.getClass().getSimpleName(), error);
        list.onError.c(error);
    }

    public final void cancel() {
        // Set first, so any later loadNextPage returns at its first check even if a job has not
        // stopped yet.
        this.cancelled = true;
        if (primaryJob != null) u5.D_2.g(primaryJob);
        if (secondaryJob != null) u5.D_2.g(secondaryJob);
        if (loadJob != null) u5.D_2.g(loadJob);
    }

    public final void loadNextPage() {
        // Each flag blocks a load; for example, while a page is in flight loading is true and
        // ready is false, so a second call returns here.
        if (cancelled || !started || paused || loading || !ready) return;

        // In queue mode the next page belongs to the first queued request; an empty queue means done.
        DownloadRequest song = this.queueMode ? (DownloadRequest) this.requestQueue.peekFirst() : null;
        if (this.queueMode && song == null) {
            this.onComplete.b();
            return;
        }

        // Both flags change before the job starts, so a call made while the job is launching is
        // refused.
        this.ready = false;
        this.loading = true;
        u5.w0_2 job = u5.D_2.v(this.scope, null, null,
                new LoadSongListJob(song, this, null), 3);
        // Kept so that cancel can stop this load; the next load replaces it.
        loadJob = job;
    }
}
