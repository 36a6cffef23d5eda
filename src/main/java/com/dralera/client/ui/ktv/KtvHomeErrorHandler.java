/*
 * One Function1 class whose id picks how KtvHomeActivity reacts to a result. Id 0 finishes a
 * clear-downloads run, 1 routes session events to the blocking screen, and 2 shows a toast when an
 * error is given. Id 3 opens the songs of a chosen artist, and any other id shows an error message
 * built from an exception. The instances share no state except the activity they change.
 */
package com.dralera.client.ui.ktv;

import android.widget.Toast;

import app.box.api.ApiException;
import app.databinding.ActivityKtvHomeBinding;
import app.errors.ErrorCodes;
import app.model.Artist;
import app.session.ExpiredEvent;
import app.session.KickedEvent;
import app.session.SessionEvent;
import app.session.SuspendedEvent;
import app.session.UnknownEvent;
import app.session.UpgradeEvent;
import app.ui.block.BlockReason;
import app.ui.block.BlockingLauncher;

import com.dralera.client.ui.block.BlockingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KtvHomeErrorHandler extends Lambda
        implements Function1 {
    public final int id;
    public final KtvHomeActivity activity;

    public KtvHomeErrorHandler(KtvHomeActivity activity, int id) {
        super(1);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        int i7 = this.id;
        KtvHomeActivity activity = this.activity;
        Unit unit =
                Unit.INSTANCE;
        if (i7 == 0) {
            Throwable throwable = (Throwable) obj;
            // The flag is cleared and the button re-enabled before anything else, on success and
            // on failure alike.
            activity.clearingDownloads = false;
            ActivityKtvHomeBinding b = activity.binding;
            if (b == null) {
                // An unset binding throws here instead of going on with a null view.
                Intrinsics.throwUninitializedPropertyAccessException("b");
                throw null;
            }
            b.clearDownloadsButton.setEnabled(true);
            if (throwable != null) {
                Toast.makeText(activity, 2131951944, 1).show();
            }
            // The downloads list reloads only if the download pane is still the one showing.
            if (activity.pane == KtvPane.DOWNLOAD) {
                activity.refreshDownloads(false);
            }
            return unit;
        }
        if (i7 == 1) {
            KtvHomeActivity activity3 = activity;
            SessionEvent args = (SessionEvent) obj;
            Intrinsics.checkNotNullParameter(args, "event");
            // Kicked, expired, suspended and upgrade events each open BlockingActivity with the
            // matching reason; UnknownEvent, and any other event, opens nothing.
            if (args.equals(KickedEvent.INSTANCE)) {
                BlockingLauncher.launchForReason(BlockingActivity.Companion, activity3, BlockReason.KICKED);
            } else if (args.equals(ExpiredEvent.INSTANCE)) {
                BlockingLauncher.launchForReason(
                        BlockingActivity.Companion,
                        activity3,
                        BlockReason.EXPIRED);
            } else if (args.equals(SuspendedEvent.INSTANCE)) {
                BlockingLauncher.launchForReason(BlockingActivity.Companion, activity3, BlockReason.SUSPENDED);
            } else if (args.equals(UpgradeEvent.INSTANCE)) {
                BlockingLauncher.launchForReason(BlockingActivity.Companion, activity3, BlockReason.UPGRADE);
            } else {
                args.equals(UnknownEvent.INSTANCE);
            }
            return unit;
        }
        if (i7 == 2) {
            Throwable error = (Throwable) obj;
            // A null throwable means success, and nothing is shown.
            if (error != null) {
                Toast.makeText(activity, 2131951947, 1).show();
            }
            return unit;
        }
        if (i7 != 3) {
            // Any id other than 0 to 3 ends up here, and the argument must be a non-null
            // Exception.
            Throwable ex = (Exception) obj;
            Intrinsics.checkNotNullParameter(ex, "error");
            ApiException apiException;
            if (ex instanceof ApiException) {
                apiException = (ApiException) ex;
            } else {
                apiException = null;
            }
            Integer code = null;
            if (apiException != null) {
                code = apiException.code;
            }
            String message;
            // An ApiException with a code takes its text from ErrorCodes. Otherwise the localized
            // message is used, or the simple class name when that is null, so an IOException with
            // no message shows IOException.
            if (code != null) {
                message = ErrorCodes.fromCode(code).message;
            } else {
                String localizedMessage = ex.getLocalizedMessage();
                message = localizedMessage == null ? ex.getClass().getSimpleName() : localizedMessage;
            }
            Toast.makeText(activity, activity.getString(2131951959, message), 1).show();
            return unit;
        }
        Artist artist = (Artist) obj;
        Intrinsics.checkNotNullParameter(artist, "artist");
        // The artist is stored on the activity before the artist-songs pane opens with the current
        // song filter.
        activity.currentArtist = artist;
        activity.openFilteredSongs(KtvPane.ARTIST_SONGS, activity.selectedSongFilter);
        return unit;
    }
}
