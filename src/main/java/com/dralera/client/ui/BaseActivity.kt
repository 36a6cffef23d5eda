/*
 * Base screen class. It applies the saved language and a screen-size-derived density to the
 * configuration, and wraps each setContentView in an AspectLockLayout canvas that can show a
 * remote background. It also keeps the status bar hidden and routes the API 33+ back callback to
 * the back dispatcher. On each resume it may redirect to the unlock screen, re-enables the event
 * tracker and recreates after a language change. Configuration is set in attachBaseContext and
 * applyOverrideConfiguration before onCreate. wrapAspectCanvas fills the canvas fields that
 * applyRemoteBackground later reads.
 */
package com.dralera.client.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import app.di.AppContainer
import app.nav.AspectLockLayout
import app.nav.BackCallbackCompat
import app.nav.WindowCallbackWrapper
import app.ui.AppSettings
import app.ui.RemoteImages
import app.util.ContextWrappers
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.window.OnBackInvokedCallback
import com.dralera.client.ClientApp
import com.dralera.client.ui.login.Love69UnlockActivity
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "BackTrace"
    }
    private var debugWatermark: TextView? = null
    /**
     * Stay null until wrapAspectCanvas wraps a view; applyRemoteBackground returns at once while
     * either is null.
     */
    private var aspectCanvas: AspectLockLayout? = null
    private var aspectContent: View? = null
    /**
     * Backgrounds restored when the remote one goes away; the content one is captured only at the
     * first remote apply.
     */
    private var defaultCanvasBackground: Drawable? = null
    private var defaultContentBackground: Drawable? = null
    /**
     * True while the canvas shows the remote drawable and the content's own background is cleared.
     */
    private var remoteBackgroundApplied = false
    /**
     * Kept so the same callback instance can be unregistered in onDestroy; only set on API 33 and
     * above.
     */
    private var baseBackInvokedCallback: OnBackInvokedCallback? = null
    /** Set by onUserLeaveHint and cleared again on resume. */
    internal var userLeaveRequested = false

    // region lifecycle
    override fun attachBaseContext(newBase: Context) {
        // The locale is applied before ContextWrappers.wrap, so the wrapped context already
        // carries the saved language.
        super.attachBaseContext(ContextWrappers.wrap(AppSettings.applyLocale(newBase)))
    }

    override fun onContentChanged() {
        super.onContentChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only updates resources when the current densityDpi differs from the one derived from the
        // screen size.
        enforceScaledDensityIfDrifted()
        registerBaseBackCallbackIfNeeded()
        // Dispatchers.Main posts the block instead of running it inline, so it runs after
        // onCreate, including a subclass's setContentView, has returned; lifecycleScope cancels it
        // with the activity.
        lifecycleScope.launch(Dispatchers.Main) {
            applyRemoteBackground()
            onRemoteImagesChanged()
        }
    }

    /**
     * Re-applies the densityDpi derived from the physical display size when
     * the resource configuration has drifted away from it.
     */
    private fun enforceScaledDensityIfDrifted() {
        // System display metrics give the whole screen's size, independent of this activity's
        // configuration.
        val lp = Resources.getSystem().displayMetrics
        val w = max(lp.widthPixels, lp.heightPixels).toFloat()
        val h = min(lp.widthPixels, lp.heightPixels).toFloat()
        val startThreshold = 2400f
        // The long side over 2400 px scales a base of 300 dpi, clamped to 160..600: 1920x1080
        // gives 300*0.8 = 240, 3840x2160 gives 480, 1280x720 gives 160, and a zero size gives 300.
        val desiredDpi = (if (w <= 0f || h <= 0f) 300f else 300f * (w / startThreshold))
            .toInt().coerceIn(160, 600)
        if (resources.configuration.densityDpi != desiredDpi) {
            val cfg = android.content.res.Configuration(resources.configuration)
            cfg.densityDpi = desiredDpi
            // Updates this activity's Resources in place, so later lookups use the new density.
            resources.updateConfiguration(cfg, resources.displayMetrics)
        }
    }
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Works on a copy, so the caller's Configuration is left unchanged; a null override starts
        // from an empty Configuration.
        val base = Configuration(overrideConfiguration ?: Configuration())
        val locale = AppSettings.getLanguage(this).toLocale()
        // Both branches also set layout direction, so right-to-left languages mirror the layout;
        // before API 24 the locale goes through the deprecated field.
        if (Build.VERSION.SDK_INT >= 24) {
            base.setLocale(locale)
            base.setLayoutDirection(locale)
        } else {
            @Suppress("DEPRECATION") base.locale = locale
            base.setLayoutDirection(locale)
        }
        // Same density derivation as enforceScaledDensityIfDrifted().
        val lp = Resources.getSystem().displayMetrics
        val w = max(lp.widthPixels, lp.heightPixels).toFloat()
        val h = min(lp.widthPixels, lp.heightPixels).toFloat()
        val startThreshold = 2400f
        // The zero-size fallback of 300 skips coerceIn, which gives the same value because 300
        // lies within 160..600.
        val desiredDpi = if (w <= 0f || h <= 0f) {
            300
        } else {
            (300f * (w / startThreshold)).toInt().coerceIn(160, 600)
        }
        base.densityDpi = desiredDpi
        super.applyOverrideConfiguration(base)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val callback = window.callback
        // The existing callback is handed to WindowCallbackWrapper, which is installed in its
        // place.
        window.callback = WindowCallbackWrapper(callback)
    }

    override fun onResume() {
        super.onResume()
        // Cleared first, so a leave hint from before this resume does not carry over.
        userLeaveRequested = false
        // Send the user to the startup unlock screen before this activity renders.
        if (redirectToStartupUnlockIfNeeded()) {
            // Returns before any other resume work, because this activity is already finishing.
            return
        }

        // The shared playback progress loop starts here (startSharedProgressLoop, PlaybackProgressLoop.kt)
        // once app.player.PlaybackSession is in the build.
        // Re-enable the shared event tracker and resume anything still pending.
        run {
            val tracker = AppContainer.from(this).eventTracker
            // enabled is set before resume() is called, so pending work resumes on an enabled
            // tracker.
            tracker.enabled = true
            tracker.pending?.let { tracker.resume() }
        }
        // Recreate when the saved locale differs from the one this activity was built with.
        if (shouldRecreateForLanguageChange()) {
            // recreate() runs attachBaseContext and applyOverrideConfiguration again, which pick
            // up the saved locale; returning skips the status bar work on the instance being
            // replaced.
            recreate()
            return
        }
        if (shouldHideStatusBar()) {
            applyStatusBarPolicy()
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        userLeaveRequested = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Applied on each focus gain as well as in onResume, so the bar is hidden again whenever
        // the window gets focus back.
        if (hasFocus && shouldHideStatusBar()) {
            applyStatusBarPolicy()
        }
    }

    override fun onDestroy() {
        // The callback is unregistered before super.onDestroy runs.
        unregisterBaseBackCallbackIfNeeded()
        super.onDestroy()
    }

    private fun applyStatusBarPolicy() {
        // Below API 21 the fullscreen window flag plus immersive-sticky system UI flags do the
        // job; the controller path below is used from API 21 on.
        if (Build.VERSION.SDK_INT < 21) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            return
        }
        // Edge-to-edge layout and clearing both fullscreen flags leave the bar's visibility to the
        // insets controller alone.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        // With this behaviour a swipe shows the bar for a while and it hides again by itself.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.statusBars())
        // Hide the status bar once more after the current layout pass.
        window.decorView.post {
            WindowInsetsControllerCompat(window, window.decorView)
                .hide(WindowInsetsCompat.Type.statusBars())
        }
    }

    /**
     * Subclasses return false to keep the status bar; onResume and onWindowFocusChanged both check
     * it.
     */
    open fun shouldHideStatusBar(): Boolean = true

    fun redirectToStartupUnlockIfNeeded(): Boolean {
        // The unlock screen itself and a finishing activity never redirect, so the unlock screen
        // cannot redirect to itself.
        if (isFinishing || this is Love69UnlockActivity) return false
        val gate = (application as ClientApp).love69StartupAccess
        if ("brandone_grid" != "brandtwo_grid" || gate.unlocked) return false

        val loginIntent = Intent(this, Love69UnlockActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK empties the current task, so the unlock screen is its only
            // activity and back cannot return to the screen left behind.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(loginIntent)
        finish()
        return true
    }

    /**
     * Whether setContentView wraps the content in an [AspectLockLayout].
     */
    open fun shouldUseAspectCanvas(): Boolean = true

    /**
     * Whether the aspect canvas locks the content to 16:9. Off by default.
     */
    open fun shouldLockAspect16x9(): Boolean = false

    override fun setContentView(layoutResID: Int) {
        if (!shouldUseAspectCanvas()) {
            super.setContentView(layoutResID)
            return
        }
        // With a null parent and attachToRoot false, the layout's root comes back unattached so it
        // can be added to the canvas; its XML layout params are not built without a parent.
        super.setContentView(wrapAspectCanvas(layoutInflater.inflate(layoutResID, null, false)))
    }

    override fun setContentView(view: View?) {
        if (!shouldUseAspectCanvas()) {
            super.setContentView(view)
            return
        }
        super.setContentView(wrapAspectCanvas(view))

    }

    override fun setContentView(
        view: View?,
        params: android.view.ViewGroup.LayoutParams?,
    ) {
        if (!shouldUseAspectCanvas()) {
            super.setContentView(view, params)
            return
        }
        // params apply to the canvas; wrapAspectCanvas gives the content MATCH_PARENT params of
        // its own.
        super.setContentView(wrapAspectCanvas(view), params)
    }

    // end lifecycle

    /**
     * Applies the cached remote background to the aspect canvas, or restores
     * the default backgrounds once no remote background is available.
     * No-op for screens without the aspect canvas.
     */
    fun applyRemoteBackground() {
        val canvas = aspectCanvas ?: return
        val content = aspectContent ?: return
        val drawable = if (
            setOf("com.example.tvone", "com.example.tvoneq").contains("com.example.tvtwo")
        ) {
            null
        } else {
            RemoteImages.get(this, "bjimage")
        }
        if (drawable != null) {
            // The content background is saved only on the first apply, because later applies find
            // it already cleared to null.
            if (!remoteBackgroundApplied) {
                defaultContentBackground = content.background
            }
            content.background = null
            canvas.background = drawable
            remoteBackgroundApplied = true
        } else if (remoteBackgroundApplied) {
            // Restores the stored pair: the canvas gets the copy made in wrapAspectCanvas, and the
            // content gets what it had before the first apply.
            canvas.background = defaultCanvasBackground
            content.background = defaultContentBackground
            remoteBackgroundApplied = false
        }
    }

    /**
     * Hook for screens that react to remote image changes. Default: no-op.
     */
    open fun onRemoteImagesChanged() {}

    private fun wrapAspectCanvas(content: View?): View {
        // A null view becomes an empty View, and an existing AspectLockLayout is used as is,
        // without updating the canvas fields.
        if (content == null) return View(this)
        if (content is AspectLockLayout) return content

        val canvas = AspectLockLayout(this, null)
        canvas.lockAspect16x9 = shouldLockAspect16x9()
        // The content's background moves to the canvas and the content's own is cleared; with
        // none, the theme background color is used.
        val fgBackground = cloneDrawable(content.background)
            ?: ColorDrawable(resolveThemeBackgroundColor())
        canvas.background = fgBackground
        content.background = null
        aspectCanvas = canvas
        aspectContent = content
        // This copy is what applyRemoteBackground restores later; defaultContentBackground starts
        // null because the content's background was just cleared.
        defaultCanvasBackground = fgBackground
        defaultContentBackground = null
        remoteBackgroundApplied = false

        canvas.layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        )
        canvas.addView(
            content,
            android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            ),
        )
        return canvas
    }

    private fun cloneDrawable(source: Drawable?): Drawable? =
        source?.constantState?.newDrawable(resources)?.mutate() ?: source?.mutate()

    private fun resolveThemeBackgroundColor(): Int {
        val backgroundValue = TypedValue()
        // Falls back to black when the theme has no colorBackground.
        if (!theme.resolveAttribute(android.R.attr.colorBackground, backgroundValue, true)) {
            return ContextCompat.getColor(this, android.R.color.black)
        }
        // A resolved resource id, such as a color resource or selector, is read through
        // ContextCompat; otherwise data holds a literal color.
        return if (backgroundValue.resourceId != 0) {
            ContextCompat.getColor(this, backgroundValue.resourceId)
        } else {
            backgroundValue.data
        }
    }

    private fun registerBaseBackCallbackIfNeeded() {
        // OnBackInvokedCallback exists only from API 33; the null check stops a second
        // registration from replacing the stored callback.
        if (Build.VERSION.SDK_INT < 33) return
        if (baseBackInvokedCallback != null) return

        // Forwards to onBackPressedDispatcher, so registered OnBackPressedCallbacks and the
        // default back handling still run.
        val callback = OnBackInvokedCallback { onBackPressedDispatcher.onBackPressed() }

        baseBackInvokedCallback = callback
        val dispatcher = onBackInvokedDispatcher
        BackCallbackCompat.registerDefaultBackCallback(dispatcher, callback)
    }

    private fun unregisterBaseBackCallbackIfNeeded() {
        if (Build.VERSION.SDK_INT < 33) return
        val callback = baseBackInvokedCallback ?: return
        onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
        baseBackInvokedCallback = null
    }

    private fun shouldRecreateForLanguageChange(): Boolean {
        val saved = AppSettings.getLanguage(this).toLocale()
        val current = if (Build.VERSION.SDK_INT >= 24) {
            // API 24 and above read the first locale of the list; older versions read the
            // deprecated single locale field.
            resources.configuration.locales.get(0)
        } else {
            @Suppress("DEPRECATION")
            resources.configuration.locale
        }
        // Language alone decides, except for Chinese, where the country also counts: zh-CN saved
        // against zh-TW current recreates, while en-US against en-GB does not.
        return current.language != saved.language ||
            (saved.language == Locale.CHINESE.language && current.country != saved.country)
    }
}
