/*
 * Shared helpers that wrap throwables into DiagnosticException chains for Firebase Crashlytics,
 * stage and launch an upgrade APK install, format an account summary from stored preferences, rank
 * title keyword matches and construct a player engine. The upgrade path runs prepareInstallerFile
 * first, then hands its returned file to createInstallIntent. Diagnostic reporting depends on
 * diagnosticsHost having been set beforehand.
 */
package app.support

import android.content.ClipData
import app.handler.ActivityResultHandler
import app.settings.DiagnosticException
import com.dralera.client.diagnostics.FirebaseDiagnosticsProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections
import java.util.IdentityHashMap
import android.content.Context
import app.di.preferenceStore
import app.login.flow.getEndAt
import app.model.PreferenceStore
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import checksum.FileChecksum
import com.dralera.client.ui.common.UpgradeDownloadService
import java.io.File
import java.io.IOException
import java.util.Locale
import app.player.PlayerEngine
import app.playback.listener.ExoPlayerEngine
import app.ui.AppSettings
import app.ui.MenuItemAction

/**
 * Helpers the app shares. The app's own members whose types are not in the build yet stand in
 * AppSupportPlayerAndDialogHelpers.kt, the library copies merged under this name in
 * AppSupportLibraryCopies.kt; both are left out of the build.
 */
object AppSupport {

    /**
     * Reporting is off while this is null: reportDiagnostic returns without doing anything.
     */
    @JvmField
    var diagnosticsHost: ActivityResultHandler? = null

    /**
     * Wraps the error (or only the event, if error is null) and records it with the caller's
     * attributes plus a diagnostic_event entry, which overrides any caller key of the same name.
     */
    fun reportDiagnostic(error: Throwable?, event: String, attributes: Map<String, Any?>) {
        val host = diagnosticsHost ?: return
        // The set compares by reference, so cause-chain cycles are detected even when a throwable
        // overrides equals.
        val seen = Collections.newSetFromMap(IdentityHashMap<Throwable, Boolean>())
        val diagnostic = buildDiagnosticException(error, event, seen)
        val attributesWithEvent = attributes + ("diagnostic_event" to event)
        // The cast throws ClassCastException if the host's client is not a FirebaseCrashlytics
        // instance.
        FirebaseDiagnosticsProvider.recordException(host.diagnosticsClient as FirebaseCrashlytics, diagnostic, attributesWithEvent)
    }

    /**
     * Each wrapper's message is the event plus the error's class name, never the error's own
     * message, and it reuses the error's stack trace. For a cycle A→B→A, A and B are added to
     * seen, and the repeat of A is dropped as a cause.
     */
    fun buildDiagnosticException(error: Throwable?, event: String, seen: MutableSet<Throwable>): DiagnosticException {
        if (error == null) {
            return DiagnosticException(event)
        }
        val diagnostic = DiagnosticException("$event: ${error.javaClass.name}")
        diagnostic.stackTrace = error.stackTrace
        // At most 12 distinct throwables are followed down the cause chain.
        if (seen.size < 12 && seen.add(error)) {
            // Once 12 throwables are in seen, a 13th is still wrapped but gets no cause, so a
            // chain yields at most 13 wrappers.
            val cause = error.cause?.takeIf { !seen.contains(it) }
            if (cause != null) {
                diagnostic.initCause(buildDiagnosticException(cause, event, seen))
            }
        }
        return diagnostic
    }

    /**
     * On SDK 24 and above, the downloaded file is returned untouched. Below that, it is copied to
     * external storage and named by its hash.
     */
    fun prepareInstallerFile(context: UpgradeDownloadService, file: File, sha256: String): File {
        if (Build.VERSION.SDK_INT >= 24) {
            return file
        }
        val externalFilesDir = context.getExternalFilesDir("upgrades")
            ?: throw IOException("External upgrade directory unavailable")
        check(externalFilesDir.isDirectory || externalFilesDir.mkdirs()) { "Cannot create installer directory" }
        val installerFile = File(externalFilesDir, sha256 + ".apk")
        // If a copy with a matching hash already exists, it is reused without copying. Otherwise
        // it is overwritten and rechecked, and a mismatch throws IllegalStateException.
        if (!FileChecksum.matchesSha256(installerFile, sha256)) {
            file.copyTo(installerFile, true)
            check(FileChecksum.matchesSha256(installerFile, sha256)) { "Installer copy SHA-256 mismatch" }
        }
        return installerFile
    }

    /**
     * Below SDK 24 the intent carries a plain file URI. That is why prepareInstallerFile moves the
     * APK to external storage on those versions.
     */
    fun createInstallIntent(context: Context, file: File): Intent {
        val sdk = Build.VERSION.SDK_INT
        val uri: Uri = if (sdk < 24) {
            Uri.fromFile(file)
        } else {
            // FileProvider throws IllegalArgumentException if the file lies outside the paths
            // configured for this authority.
            FileProvider.getUriForFile(context, context.packageName + ".upgrade.files", file)
        }
        val intent = Intent("android.intent.action.VIEW")
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(262144)
        if (sdk >= 24) {
            intent.addFlags(1)
            intent.clipData = ClipData.newUri(context.contentResolver, "apk", uri)
            // Read access to the URI is granted to every package that can resolve this intent.
            for (info in context.packageManager.queryIntentActivities(intent, 0)) {
                context.grantUriPermission(info.activityInfo.packageName, uri, 1)
            }
        }
        return intent
    }

    /**
     * Builds one indented line per field enabled in the me-card config. Blank or missing values
     * print as "--".
     */
    fun buildAccountSummary(context: Context, indent: String): String {
        val store: PreferenceStore = app.di.AppContainer.get(context).preferenceStore
        val visibility = config.AppConfig.getMeCardConfig()
        val name = store.getAccountLabel()?.takeIf { !it.isBlank() } ?: "--"
        val accountId = store.getAccountId()?.takeIf { !it.isBlank() } ?: "--"
        val expiry = store.getEndAt()?.takeIf { !it.isBlank() } ?: "--"
        val preferences = store.prefs
        val email = preferences.getString("email", null)?.takeIf { !it.isBlank() }
        val emailText = if (email != null) {
            val status = context.getString(
                if (preferences.getBoolean("verified", false)) 2131952248 else 2131952250
            )
            email + "(" + status + ")"
        } else {
            context.getString(2131952249)
        }
        val builder = StringBuilder()
        if (visibility.showUserId) {
            builder.append(indent)
            builder.append(context.getString(2131952198))
            builder.append(": ")
            builder.append(name)
            builder.append('\n')
        }
        if (visibility.showDeviceId) {
            builder.append(indent)
            builder.append(context.getString(2131952260))
            builder.append(": ")
            builder.append(accountId)
            builder.append('\n')
        }
        // The expiry value is gated by the config's showRecoveryCode flag.
        val showExpiry = visibility.showRecoveryCode
        if (showExpiry) {
            builder.append(indent)
            builder.append(context.getString(2131952266))
            builder.append(": ")
            builder.append(expiry)
            builder.append('\n')
        }
        val showEmail = visibility.showEmail
        if (showEmail) {
            builder.append(indent)
            builder.append(context.getString(2131952269))
            builder.append(emailText)
            builder.append('\n')
        }
        // && binds tighter than ||. The fallback string is used when both expiry and email are
        // shown, or when there are no notices. Otherwise notices are joined, one indented line
        // each.
        if (showExpiry && showEmail || visibility.notices.isEmpty()) {
            builder.append(indent)
            builder.append(context.getString(2131951806))
        } else {
            builder.append(indent)
            builder.append(visibility.notices.joinToString("\n" + indent))
        }
        return builder.toString()
    }

    /**
     * The keyword is uppercased and stripped to letters and digits, so "x-men" searches for
     * "XMEN". Returns its index in titleInitials, or Int.MAX_VALUE when the cleaned keyword is
     * blank or absent.
     */
    @JvmStatic
    fun indexOfTitleKeyword(titleInitials: String, keyword: String): Int {
        val initials = keyword.uppercase(Locale.ROOT)
            .filter(Character::isLetterOrDigit)
        if (initials.isBlank()) return Int.MAX_VALUE
        return titleInitials.indexOf(initials).takeIf { it >= 0 } ?: Int.MAX_VALUE
    }

    /**
     * For the "exo" case, ExoPlayerEngine is built first, and the Media3 engine is tried if that
     * constructor throws. Decoder mode SOFTWARE_FIRST sets preferSoftware.
     */
    fun createPlayerEngine(context: Context): PlayerEngine {
        var engineName = "exo".lowercase(Locale.ROOT)
        if (engineName == "auto") {
            engineName = "exo"
        }
        val preferSoftware = AppSettings.getDecoderMode(context) == MenuItemAction.SOFTWARE_FIRST
        return when (engineName) {
            "media3" -> runCatching { createMedia3Engine(context, preferSoftware) }
                .getOrElse { ExoPlayerEngine(context, preferSoftware) }
            "exo" -> runCatching<PlayerEngine> { ExoPlayerEngine(context, preferSoftware) }
                .getOrElse { createMedia3Engine(context, preferSoftware) }
            else -> runCatching { createMedia3Engine(context, preferSoftware) }
                .getOrElse { ExoPlayerEngine(context, preferSoftware) }
        }
    }

    /**
     * Loaded by reflection. A missing class or constructor throws, and the runCatching calls above
     * catch it.
     */
    fun createMedia3Engine(context: Context, preferSoftware: Boolean): PlayerEngine {
        return Class.forName("com.dralera.client.player.media3.Media3PlayerEngine")
            .getConstructor(Context::class.java, java.lang.Boolean.TYPE)
            .newInstance(context, preferSoftware) as PlayerEngine
    }
}
