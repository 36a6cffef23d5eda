/*
 * Supplies values for the KTV home screen on demand. Each instance is a no-argument function whose
 * invoke result is chosen by the kind fixed at construction, drawing on views from the activity's
 * binding or on the activity's own state. Some kinds build controllers or presenters, some move
 * focus to a tab and return whether it was taken, and some run an action on the activity and
 * return Unit. Every kind that reads the binding requires it to be set first, or invoke throws
 * UninitializedPropertyAccessException. The result is cast to T unchecked, so a caller must pair
 * each kind with the matching type.
 */
package com.dralera.client.ui.ktv;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.KtvHomeBinding;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KtvLazyFactory<T> extends Lambda implements Function0<T> {
    /**
     * Selects the branch invoke takes: kinds 0 through 10 each have a case, and any other value
     * falls to the default.
     */
    public final int kind;
    public final KtvHomeActivity activity;

    public KtvLazyFactory(KtvHomeActivity ktvHomeActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = ktvHomeActivity;
    }

    @Override
    public final T invoke() {
        switch (this.kind) {
            // Builds a category controller over the artist grid; every invoke creates a new one.
            case 0:
                KtvHomeBinding ktvHomeBinding = this.activity.b;
                if (ktvHomeBinding != null) {
                    RecyclerView recyclerView = ktvHomeBinding.artistGrid;
                    Intrinsics.checkNotNullExpressionValue(recyclerView, "ktvHomeArtistGrid");
                    return (T) new KtvCategoryController(recyclerView);
                }
                // throwUninitializedPropertyAccessException always throws, so the null return that
                // follows is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 1:
                // Unlike most branches this one does not read the binding, only passing the
                // activity to KtvDownloadManager.get.
                return (T) KtvDownloadManager.get(this.activity);
            // Kinds 2 through 5 and 7 move focus to one tab and return the Boolean from
            // requestFocus; kinds 3, 5 and 7 all target the search tab.
            case 2:
                KtvHomeBinding ktvHomeBinding2 = this.activity.b;
                if (ktvHomeBinding2 != null) {
                    return (T) Boolean.valueOf(ktvHomeBinding2.homeTab.requestFocus());
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 3:
                KtvHomeBinding ktvHomeBinding3 = this.activity.b;
                if (ktvHomeBinding3 != null) {
                    return (T) Boolean.valueOf(ktvHomeBinding3.searchTab.requestFocus());
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 4:
                KtvHomeBinding ktvHomeBinding4 = this.activity.b;
                if (ktvHomeBinding4 != null) {
                    return (T) Boolean.valueOf(ktvHomeBinding4.newTab.requestFocus());
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 5:
                KtvHomeBinding ktvHomeBinding5 = this.activity.b;
                if (ktvHomeBinding5 != null) {
                    return (T) Boolean.valueOf(ktvHomeBinding5.searchTab.requestFocus());
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 6:
                // Only in the artist pane, and only once homeSongs exists, is that source marked
                // ready and asked for its next page. In every other case nothing happens, and Unit
                // is returned either way.
                if (this.activity.pane == KtvPane.ARTIST) {
                    if (this.activity.homeSongs != null) {
                        this.activity.homeSongs.ready = true;
                        this.activity.homeSongs.loadNextPage();
                    }
                    return (T) Unit.INSTANCE;
                }
                return (T) Unit.INSTANCE;
            case 7:
                KtvHomeBinding ktvHomeBinding6 = this.activity.b;
                if (ktvHomeBinding6 != null) {
                    return (T) Boolean.valueOf(ktvHomeBinding6.searchTab.requestFocus());
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            case 8:
                // Delegates to the activity's renderHomeSongs and returns Unit.
                this.activity.renderHomeSongs();
                return (T) Unit.INSTANCE;
            case 9:
                // Builds a queue presenter from the activity's table, playback and downloads;
                // every invoke makes a new presenter.
                return (T) new KtvQueuePresenter(this.activity, this.activity.getTable(), this.activity.playback, this.activity.getDownloads());
            // Returns the eight category tabs in a fixed order: new, hot, language, category,
            // artist, artist songs, favorite, queue. Any index into the list depends on this
            // order. The binding is read and checked once per tab.
            case 10:
                KtvHomeBinding ktvHomeBinding7 = this.activity.b;
                if (ktvHomeBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding8 = this.activity.b;
                if (ktvHomeBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding9 = this.activity.b;
                if (ktvHomeBinding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding10 = this.activity.b;
                if (ktvHomeBinding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding11 = this.activity.b;
                if (ktvHomeBinding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding12 = this.activity.b;
                if (ktvHomeBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding13 = this.activity.b;
                if (ktvHomeBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                KtvHomeBinding ktvHomeBinding14 = this.activity.b;
                if (ktvHomeBinding14 != null) {
                    return (T) CollectionsKt.listOf(new TextView[]{ktvHomeBinding7.tabNew, ktvHomeBinding8.tabHot, ktvHomeBinding9.tabLanguage, ktvHomeBinding10.tabCategory, ktvHomeBinding11.tabArtist, ktvHomeBinding12.tabArtistSongs, ktvHomeBinding13.tabFavorite, ktvHomeBinding14.tabQueue});
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
            // Any kind above 10 builds a song list controller over the files panel, its path
            // label, its table frame, the queue list and the empty-state view.
            default:
                KtvHomeBinding ktvHomeBinding15 = this.activity.b;
                if (ktvHomeBinding15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                LinearLayout linearLayout = ktvHomeBinding15.files;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "ktvHomeFiles");
                KtvHomeBinding ktvHomeBinding16 = this.activity.b;
                if (ktvHomeBinding16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                TextView textView = ktvHomeBinding16.filesPath;
                Intrinsics.checkNotNullExpressionValue(textView, "ktvHomeFilesPath");
                KtvHomeBinding ktvHomeBinding17 = this.activity.b;
                if (ktvHomeBinding17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                FrameLayout frameLayout = ktvHomeBinding17.filesTable;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "ktvHomeFilesTable");
                KtvHomeBinding ktvHomeBinding18 = this.activity.b;
                if (ktvHomeBinding18 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    return null;
                }
                RecyclerView recyclerView2 = ktvHomeBinding18.queueList;
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "ktvHomeQueueList");
                KtvHomeBinding ktvHomeBinding19 = this.activity.b;
                if (ktvHomeBinding19 != null) {
                    // filesEmpty is passed without the non-null check applied to the other four
                    // views.
                    return (T) new KtvSongListController(linearLayout, textView, frameLayout, recyclerView2, ktvHomeBinding19.filesEmpty);
                }
                Intrinsics.throwUninitializedPropertyAccessException("b");
                return null;
        }
    }
}
