/*
 * Fills a cross-platform login panel from the "setshare" configuration and a recovery code.
 * bindPayload works out the configuration and code and does nothing more when both match the
 * previous call. Otherwise it resets the labels and images, launches a QR task in the given scope
 * and writes the share text. lastPayload and pendingJob carry state from one call to the next, and
 * because bindPayload writes to views it must run on the main thread. generateQrBitmap turns a
 * string into a black-and-white QR bitmap, and QrBitmapCoroutine calls it; lazyPayload holds a
 * hardware-address lookup that starts only when it is first read.
 */
package app.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthConfig;
import app.di.AppContainer;
import app.init.AppBootstrap;
import app.login.CrossPlatformLoginBinding;
import app.model.AccountInfo;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import androidx.lifecycle.LifecycleCoroutineScope;

public final class CrossPlatformLoginHelper {
    /**
     * The configuration text and recovery code used by the last redraw; if the next bindPayload
     * call has an equal pair, it returns early and leaves the views as they are.
     */
    public Pair lastPayload;
    /**
     * The QR job launched by the last redraw; it is cancelled before a new one starts, so two of
     * them never run on at once.
     */
    public Job pendingJob;
    public final Context context;
    public final CrossPlatformLoginBinding views;
    public final CoroutineScope scope;
    public final Lazy lazyPayload;

    public CrossPlatformLoginHelper(Context context, CrossPlatformLoginBinding crossPlatformLoginBinding, LifecycleCoroutineScope lifecycleScope) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.views = crossPlatformLoginBinding;
        this.scope = lifecycleScope;
        // LazyKt.lazy defers the async, so the MacAddressCoroutine lookup runs on the IO
        // dispatcher only once lazyPayload's value is first read, and later reads share the same
        // Deferred.
        this.lazyPayload = LazyKt.lazy(() -> BuildersKt.async(this.scope, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new MacAddressCoroutine(this, null)));
    }

    /**
     * Returns a size-by-size QR bitmap for str, or null when str is empty or ZXing throws a
     * WriterException.
     */
    public static final Bitmap generateQrBitmap(CrossPlatformLoginHelper crossPlatformLoginHelper, String str, int size) {
        Bitmap bitmap;
        // Only a null check on the helper: a null argument throws NullPointerException here.
        crossPlatformLoginHelper.getClass();
        // An empty string yields null without calling the encoder.
        if (str.length() == 0) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size);
            Bitmap createBitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            // Gives the bitmap the screen's density, so it is drawn at its pixel size instead of
            // being rescaled.
            createBitmap.setDensity(crossPlatformLoginHelper.context.getResources().getDisplayMetrics().densityDpi);
            int width = matrix.getWidth();
            for (int x = 0; x < width; x++) {
                int height = matrix.getHeight();
                for (int y = 0; y < height; y++) {
                    // -16777216 is opaque black and -1 is opaque white, so set modules are black
                    // on a white background.
                    createBitmap.setPixel(x, y, matrix.get(x, y) ? -16777216 : -1);
                }
            }
            bitmap = createBitmap;
        } catch (WriterException e) {
            Log.w("CrossPlatformLogin", "Unable to generate cross-platform login QR code", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Returns true when a usable "setshare" configuration exists, and false when it is missing,
     * malformed or has "enabled": false.
     */
    public final boolean bindPayload(String str) {
        String shareLines = "";
        Function1 configHook = AuthConfig.formatter;
        String rawConfig = StringsKt.trim(AuthConfig.getString("setshare", "")).toString();
        // A stored JSON value wins; the trimmed raw string is parsed only when getJson returns
        // null, and a parse error counts as no configuration.
        JSONObject config = AuthConfig.getJson("setshare");
        if (config == null) {
            if (rawConfig.length() > 0) {
                try {
                    config = new JSONObject(rawConfig);
                } catch (JSONException e) {
                    Log.w("CrossPlatformLogin", "Invalid setshare configuration", e);
                    config = null;
                }
            } else {
                config = null;
            }
        }
        // A config that switches sharing off ("enabled": false) counts as none.
        if (config != null && !config.optBoolean("enabled", true)) {
            config = null;
        }
        Context context = this.context;
        AppBootstrap bootstrap = AppContainer.get(context);
        String recoveryCode;
        resolve: {
            // Recovery code order: the trimmed argument if it is non-blank, then the install's
            // recovery code, then its device id, and finally "". A non-null but blank recovery
            // code stays "" and does not fall through to the device id.
            if (str != null) {
                recoveryCode = StringsKt.trim(str).toString();
                if (recoveryCode != null) {
                    if (recoveryCode.length() <= 0) {
                        recoveryCode = null;
                    }
                    if (recoveryCode != null) {
                        break resolve;
                    }
                }
            }
            String accountCode;
            if ((accountCode = bootstrap.installId.getRecoveryCode()) != null) {
                recoveryCode = StringsKt.trim(accountCode).toString();
            } else {
                String installId = bootstrap.installId.getDeviceId();
                if (installId != null) {
                    recoveryCode = StringsKt.trim(installId).toString();
                } else {
                    recoveryCode = null;
                }
                if (recoveryCode == null) {
                    recoveryCode = "";
                }
            }
        }
        String configText = config != null ? config.toString() : null;
        // Both parts are compared by value, so a second call with the same config text and code
        // matches even though the Pair is a new object.
        Pair payload = new Pair(configText, recoveryCode);
        if (Intrinsics.areEqual(this.lastPayload, payload)) {
            // The early return keeps the current labels, images and running QR job, but still
            // reports whether a configuration is present.
            return config != null;
        }
        this.lastPayload = payload;
        Job job = this.pendingJob;
        if (job != null) {
            JobKt.cancel(job, (java.util.concurrent.CancellationException) null);
        }
        CrossPlatformLoginBinding views = this.views;
        TextView qr1Label = (TextView) views.qr1Label;
        String qr1Title;
        if (config != null) {
            // JSONObject.optString returns "" for a missing key, so a configuration without "qr1"
            // gives an empty label rather than null.
            qr1Title = config.optString("qr1");
        } else {
            qr1Title = null;
        }
        qr1Label.setText(qr1Title == null ? "" : qr1Title);
        String qr2Title;
        if (config != null) {
            qr2Title = config.optString("qr2");
        } else {
            qr2Title = null;
        }
        ((TextView) views.qr2Label).setText(qr2Title == null ? "" : qr2Title);
        ((ImageView) views.qr1Image).setImageDrawable(null);
        ((ImageView) views.qr2Image).setImageDrawable(null);
        if (config != null) {
            // 134 dp in pixels, truncated: at density 2.0 this gives 268, and at 1.5 it gives 201.
            int size = (int) (134 * context.getResources().getDisplayMetrics().density);
            String qrUrl = StringsKt.trim(config.optString("qr1url")).toString();
            // These two checks only log; the job is still launched with the empty values, and
            // generateQrBitmap returns null for each empty one.
            if (qrUrl.length() == 0) {
                Log.w("CrossPlatformLogin", "setshare qr1url is missing");
            }
            if (recoveryCode.length() == 0) {
                Log.w("CrossPlatformLogin", "Cross-platform login recovery code is unavailable");
            }
            this.pendingJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CrossPlatformLoginQrTask(size, this, null, recoveryCode, qrUrl));
        }
        JSONArray shareArray;
        if (config != null) {
            shareArray = config.optJSONArray("share");
        } else {
            shareArray = null;
        }
        if (shareArray != null) {
            // Covers indexes 0 up to length - 1; an empty array gives an empty list and an empty
            // share text.
            IntProgression range = RangesKt.until(0, shareArray.length());
            ArrayList list = new ArrayList<>();
            IntIterator iterator = range.iterator();
            while (iterator.hasNext()) {
                Object item = shareArray.opt(iterator.nextInt());
                String line;
                if (item instanceof String) {
                    line = (String) item;
                } else {
                    line = null;
                }
                String trimmed;
                // Non-string items and blank strings are dropped; for example ["  a ", 3, ""]
                // leaves just "a".
                if (line == null || (trimmed = StringsKt.trim(line).toString()) == null || trimmed.length() <= 0) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    list.add(trimmed);
                }
            }
            // Lines are joined with newlines and a limit of -1, so the list is never cut short and
            // the "..." marker is never used.
            shareLines = CollectionsKt.joinToString(list, "\n", "", "", -1, "...", null);
        }
        ((TextView) views.shareText).setText(shareLines);
        return config != null;
    }
}
