/*
 * Checks an upgrade URL and SHA-256, then starts UpgradeDownloadService with both passed as intent
 * extras.
 */
package app.compliance;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dralera.client.ui.common.UpgradeDownloadService;

import androidx.core.content.ContextCompat;
import util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class UpgradeLauncher {
    public static void startUpgrade(Context context, String url, String sha256) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(sha256, "sha256");
        // Both checks run before any Intent is built, so a rejected URL or hash never starts the
        // service; the thrown IllegalArgumentException is the only report.
        if (AppUtils.parseDownloadUrl(url) == null) {
            throw new IllegalArgumentException("\u5347\u7ea7\u5730\u5740\u5fc5\u987b\u4e3a HTTPS".toString());
        }
        String normalizedSha256 = AppUtils.normalizeSha256(sha256);
        if (normalizedSha256 == null) {
            throw new IllegalArgumentException("\u5347\u7ea7\u5305\u7f3a\u5c11 SHA-256".toString());
        }
        // The url extra is the original string, not the parsed value, while the sha256 extra is
        // the normalized form returned above.
        Intent intent = new Intent(context, (Class<?>) UpgradeDownloadService.class).putExtra("url", url).putExtra("sha256", normalizedSha256);
        // From API 26 the service is started as a foreground service. Older versions call startService
        // directly.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }
}
