/*
 * Opens the search screen by starting SearchActivity with an explicit intent from the given
 * context, which must not be null.
 */
package app.coroutines;

import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchLauncher {
    public static void start(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, SearchActivity.class));
    }
}
