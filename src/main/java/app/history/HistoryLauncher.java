/*
 * Opens HistoryFavoriteActivity from any context; a null context fails the not-null check before
 * the Intent is built.
 */
package app.history;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryLauncher {
    public static void startHistoryActivity(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        ctx.startActivity(new Intent(ctx, HistoryFavoriteActivity.class));
    }
}
