package app.ui.block;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public class BlockingLauncher {

    /**
     * Opens BlockingActivity as a new task with the old task cleared. Null URL, hash, title or
     * message are put in the intent as given. The screen is named by class, so callers build
     * without it.
     */
    public static void launch(android.content.Context ctx, BlockReason reason, String apkUrl, String apkSha256, String title, String message) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intent intent = new Intent().setClassName(ctx, "com.dralera.client.ui.block.BlockingActivity");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(268468224);
        // The reason is stored by enum name, so the receiving side must parse the same constant
        // names.
        intent.putExtra("reason", reason.name());
        intent.putExtra("apk_url", apkUrl);
        intent.putExtra("apk_sha256", apkSha256);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        ctx.startActivity(intent);
    }

    /**
     * Sends only the reason. Every other extra is null.
     */
    public static void launchForReason(BlockingLauncher launcher, Context context, BlockReason reason) {
        launch(context, reason, null, null, null, null);
    }

    /** The name the session handlers use for {@link #launchForReason}. */
    public static void start(BlockingLauncher launcher, Context context, BlockReason reason) {
        launchForReason(launcher, context, reason);
    }
}
