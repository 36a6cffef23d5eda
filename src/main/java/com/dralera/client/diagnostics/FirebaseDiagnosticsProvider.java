/*
 * Installs Crashlytics as the app-wide diagnostics sink when the process starts and reports errors
 * to it. At provider creation, onCreate looks up Crashlytics from the default Firebase app, stamps
 * build and device keys on it once, and stores an ActivityResultHandler wrapping it in
 * AppSupport.diagnosticsHost. recordException writes 21 fixed per-event keys from the caller's map
 * and then records the error, both under one lock on the Crashlytics instance. The query, getType,
 * insert, delete and update overrides serve no data: after a non-null uri check they return null
 * or 0.
 */
package com.dralera.client.diagnostics;

import app.handler.ActivityResultHandler;



import app.support.AppSupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.Map;


import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FirebaseDiagnosticsProvider extends ContentProvider {

    // Reports an error to Crashlytics together with the diagnostic custom keys.
    public static void recordException(FirebaseCrashlytics firebaseCrashlytics, Throwable error, Map map) {
        onCreate$lambda$2(firebaseCrashlytics, error, map);
    }

    /**
     * All 21 keys are written on every call, and absent ones are written as "". A key left out of
     * this map therefore clears the value from an earlier event instead of leaving that stale
     * value on the new report.
     */
    private static final void onCreate$lambda$2(FirebaseCrashlytics $crashlytics, Throwable error, Map keys) {
        Intrinsics.checkNotNullParameter($crashlytics, "$crashlytics");
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(keys, "keys");
        CustomKeysAndValues.Builder builder = new CustomKeysAndValues.Builder();
        for (String str : (List<String>) CollectionsKt.listOf(new String[]{"diagnostic_event", "vod_id", "episode_id", "content_kind", "playback_phase", "http_status", "player_error_code", "edge_index", "candidate_count", "retry_count", "media_host", "download_status", "download_reason", "download_reason_name", "downloaded_bytes", "total_bytes", "download_host", "network_connected", "network_type", "network_validated", "network_metered"})) {
            // Values are cast to String, so the map must hold only string values for these keys.
            String str2 = (String) keys.get(str);
            if (str2 == null) {
                str2 = "";
            }
            builder.putString(str, str2);
        }
        // Setting the keys and recording the exception happen as one step under this lock. Two
        // threads in this method cannot interleave, so one thread's keys cannot be attached to the
        // other thread's exception.
        synchronized ($crashlytics) {
            $crashlytics.setCustomKeys(builder.build());
            $crashlytics.recordException(error);
        }
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // This runs when the provider is created at process start. Without a configured Firebase
        // project (no google-services keys) there is no crash reporter: the app runs on and
        // AppSupport.reportDiagnostic records nothing.
        FirebaseCrashlytics firebaseCrashlytics;
        try {
            // FirebaseApp.getInstance() throws IllegalStateException when no default app was
            // initialized. That case is caught on the next line and startup continues.
            firebaseCrashlytics = (FirebaseCrashlytics) FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        } catch (IllegalStateException notConfigured) {
            return true;
        }
        // A missing component is handled differently from a missing Firebase app: it throws and
        // fails provider creation instead of being skipped.
        if (firebaseCrashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        FirebaseCrashlytics core = firebaseCrashlytics;
        // Keys set here persist on the instance, so they accompany every later recordException
        // report.
        core.setCustomKey("channel", "sampletv");
        core.setCustomKey("app_version", "6.1.8");
        core.setCustomKey("app_version_code", Integer.toString(2026112812));
        core.setCustomKey("device_manufacturer", Build.MANUFACTURER);
        core.setCustomKey("device_model", Build.MODEL);
        core.setCustomKey("android_version", Build.VERSION.RELEASE);
        core.setCustomKey("android_sdk", Integer.toString(Build.VERSION.SDK_INT));
        // Register the Crashlytics-backed handler for app-wide diagnostics.
        AppSupport.diagnosticsHost = new ActivityResultHandler(1, firebaseCrashlytics);
        return true;
    }

    /**
     * The CRUD overrides have no effect beyond the uri null check.
     */
    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        return 0;
    }
}
