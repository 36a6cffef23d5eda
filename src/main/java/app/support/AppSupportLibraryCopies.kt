// Library copies cut out of AppSupport.kt: members of library classes (androidx core/appcompat text, tint,
// theme-attribute, edge-effect, trace, key-dispatch and outline compat; media3 transformer reflection and
// spherical-mesh parser; okhttp request path; room cursor column lookup; emoji/font file helpers; kotlin
// collection checks) merged under its name, over obfuscated library classes the tree does not have.
// Nothing in the app calls them; this file stays out of the build.
package app.support

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.StrictMode
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.common.util.Util
import com.dralera.client.core.api.RenderablePlayerEngine
import com.dralera.client.diagnostics.FirebaseDiagnosticsProvider
import com.dralera.client.ui.common.UpgradeDownloadService
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale
import java.util.zip.Inflater
import app.repo.CatchupTarget
import app.repo.EpisodeTarget
import app.repo.LiveTarget
import app.repo.MovieTarget
import app.repo.PlaybackTarget
import app.repo.TimeshiftTarget
import app.player.PipSnapshot
import app.playback.listener.ExoPlayerEngine
import app.settings.AppConfig
import app.settings.DecoderMode
import app.settings.DiagnosticException
import app.settings.DismissListener
import app.settings.ExitOnFocusLostListener
import app.settings.FocusBackgroundListener
import app.settings.KeyListener
import app.input.TouchListener
import app.model.LocalizedTitle
import app.model.PreferenceStore
import app.account.AccountInfoConfig
import app.core.ChecksumVerifier
import app.databinding.PanelBinding
import app.account.DismissClickListener
import app.panel.InfoPanelController
import app.ui.base.ActivityResultHandler
import androidx.viewbinding.ViewBindings
import androidx.core.view.ViewCompat

/**
 * Groups unrelated platform helpers; most are stateless, while the key-dispatch, trace and
 * transformation-builder helpers keep reflective handles in the object's own var fields, so each
 * handle is resolved once and then reused by later calls.
 */
object AppSupport {

    /**
     * Set to true after the first attempt to look up onMenuKeyEvent, whether or not it succeeded,
     * so the lookup runs once and onMenuKeyEvent stays null when the action bar class has no such
     * method.
     */
    var menuKeyEventMethodLookupDone = false
    var onMenuKeyEventMethod: Method? = null
    /**
     * Same once-only rule for the Dialog mOnKeyListener field: the flag is set even when the field
     * is missing, and the field is made accessible only when it is found.
     */
    var onKeyListenerFieldLookupDone = false
    var onKeyListenerDialogInterfaceField: Field? = null

    /**
     * Both are filled by ensureTraceTagAppFetched; a null traceIsTagEnabledMethod means the
     * reflective path has not been resolved yet, and isTraceEnabled uses that null check to choose
     * its path.
     */
    var traceTagApp: Long = 0
    var traceIsTagEnabledMethod: Method? = null

    /**
     * Tries Trace.isEnabled() while no reflective method is cached; if that method or class is
     * missing, the error is swallowed and the reflective isTagEnabled(TRACE_TAG_APP) is used. Once
     * that handle is cached, every later call goes straight to reflection. Lookup or access
     * failures there leave the result false, while an InvocationTargetException rethrows its
     * cause: a RuntimeException as it is, anything else wrapped in a RuntimeException.
     */
    fun isTraceEnabled(): Boolean {
        try {
            if (traceIsTagEnabledMethod == null) {
                return Trace.isEnabled()
            }
        } catch (e: NoSuchMethodError) {
        } catch (e: NoClassDefFoundError) {
        }
        var enabled = false
        try {
            ensureTraceTagAppFetched()
            enabled = traceIsTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (e: Exception) {
            if (e is InvocationTargetException) {
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            }
        }
        return enabled
    }

    /**
     * The tag is read before the method is stored, so a non-null method always means traceTagApp
     * is set; if getField throws, nothing is cached and the next call retries.
     */
    private fun ensureTraceTagAppFetched() {
        if (traceIsTagEnabledMethod == null) {
            traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
            traceIsTagEnabledMethod =
                Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
        }
    }
    /**
     * Returns the amount the pull used: on 31 and above it is the value from W.h.c, while older
     * levels return deltaDistance unchanged; below 21 the displacement is ignored and only
     * onPull(deltaDistance) runs.
     */
    fun pullEdgeEffect(
        edgeEffectCompat: android.widget.EdgeEffect, deltaDistance: Float, displacement: Float
    ): Float =
        when {
            Build.VERSION.SDK_INT >= 31 ->
                W.h.c(edgeEffectCompat, deltaDistance, displacement)
            Build.VERSION.SDK_INT >= 21 -> {
                W.g_2.a(edgeEffectCompat, deltaDistance, displacement)
                deltaDistance
            }
            else -> {
                edgeEffectCompat.onPull(deltaDistance)
                deltaDistance
            }
        }

    /**
     * Below 31 the distance is always reported as 0f.
     */
    fun getEdgeEffectDistance(edgeEffectCompat: android.widget.EdgeEffect): Float =
        if (Build.VERSION.SDK_INT >= 31) {
            W.h.b(edgeEffectCompat)
        } else {
            0f
        }

    /**
     * Resolves the media3 builder by class name and caches its no-argument constructor,
     * setRotationDegrees(float) and build(); if any one of the three is null, all three are
     * resolved again. A missing class or method propagates to the caller.
     */
    fun ensureScaleAndRotateTransformationBuilder() {
        if (ScaleAndRotateTransformationBuilder_constructor == null ||
            ScaleAndRotateTransformationBuilder_setRotationDegrees == null ||
            ScaleAndRotateTransformationBuilder_build == null
        ) {
            val builderClass = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")
            ScaleAndRotateTransformationBuilder_constructor = builderClass.getConstructor()
            ScaleAndRotateTransformationBuilder_setRotationDegrees =
                builderClass.getMethod("setRotationDegrees", java.lang.Float.TYPE)
            ScaleAndRotateTransformationBuilder_build = builderClass.getMethod("build")
        }
    }

    /**
     * Reflective handles for the builder; they stay null until
     * ensureScaleAndRotateTransformationBuilder has run.
     */
    var ScaleAndRotateTransformationBuilder_constructor: Constructor<*>? = null

    var ScaleAndRotateTransformationBuilder_setRotationDegrees: Method? = null

    var ScaleAndRotateTransformationBuilder_build: Method? = null

    /**
     * On 28 and above the result wraps the value from W.s_2.c; below that it is built from a copy
     * of the view's paint, a text direction heuristic, a hyphenation frequency and a break
     * strategy.
     */
    fun createTextParamsCompat(textView: TextView): O.f_2 {
        if (Build.VERSION.SDK_INT >= 28) {
            val textMetricsParams = W.s_2.c(textView)
            return O.f_2(textMetricsParams)
        }

        // TextPaint(Paint) copies the paint, so the result does not change when the view's paint
        // changes later.
        val textPaint = TextPaint(textView.paint)

        // Below 23 both values stay 0; on 23 and above they are first set to 1 and then replaced
        // by the two W.p_2 reads.
        var hyphenationFrequency: Int = 0
        var breakStrategy: Int = 0
        if (Build.VERSION.SDK_INT >= 23) {
            hyphenationFrequency = 1
            breakStrategy = 1
        }
        if (Build.VERSION.SDK_INT >= 23) {
            hyphenationFrequency = W.p_2.a(textView)
            breakStrategy = W.p_2.d(textView)
        }

        // Direction is chosen in this order: password transformation gives LTR; a phone-class
        // input type on 28 and above is decided by the digits of the text locale; everything else
        // is mapped from the view's textDirection.
        var textDir: TextDirectionHeuristic

        if (textView.transformationMethod is PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR
        } else if (Build.VERSION.SDK_INT >= 28 &&
            (textView.inputType and EditorInfo.TYPE_MASK_CLASS) == EditorInfo.TYPE_CLASS_PHONE
        ) {
            // Only the first code point of the first string in the returned array is checked:
            // RIGHT_TO_LEFT or RIGHT_TO_LEFT_ARABIC gives RTL, and any other directionality gives
            // LTR.
            val digitStrings = W.s_2.b(W.q.a(textView.textLocale))
            val digitDirection: Byte = Character.getDirectionality(digitStrings[0].codePointAt(0))
            if (digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                digitDirection == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
            ) {
                textDir = TextDirectionHeuristics.RTL
            } else {
                textDir = TextDirectionHeuristics.LTR
            }
        } else {
            val isRtl = textView.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val textDirection = textView.textDirection
            // An explicit text direction maps one to one onto its heuristic; INHERIT and unknown
            // values fall back to a first-strong heuristic that follows layout direction, so an
            // RTL layout gets FIRSTSTRONG_RTL.
            when (textDirection) {
                View.TEXT_DIRECTION_FIRST_STRONG_LTR ->
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR

                View.TEXT_DIRECTION_ANY_RTL ->
                    textDir = TextDirectionHeuristics.ANYRTL_LTR

                View.TEXT_DIRECTION_LTR -> textDir = TextDirectionHeuristics.LTR

                View.TEXT_DIRECTION_RTL -> textDir = TextDirectionHeuristics.RTL

                View.TEXT_DIRECTION_LOCALE ->
                    textDir = TextDirectionHeuristics.LOCALE

                View.TEXT_DIRECTION_FIRST_STRONG_RTL ->
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL

                View.TEXT_DIRECTION_INHERIT ->
                    textDir =
                        if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else TextDirectionHeuristics.FIRSTSTRONG_LTR

                else ->
                    textDir =
                        if (isRtl) TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else TextDirectionHeuristics.FIRSTSTRONG_LTR
            }
        }

        return O.f_2(textPaint, textDir, hyphenationFrequency, breakStrategy)
    }

    /**
     * Scales the overlay's alpha and rounds it, for example alpha 200 with factor 0.5 gives 100,
     * then passes the overlay carrying that alpha and the background to I.a_2.b.
     */
    fun scaleColorAlpha(factor: Float, backgroundColor: Int, overlayColor: Int): Int {
        val alpha = Math.round(Color.alpha(overlayColor) * factor)
        return I.a_2.b(I.a_2.d(overlayColor, alpha), backgroundColor)
    }

    /**
     * Applies the sRGB to CIE XYZ conversion and calls a colour light when its Y exceeds 50 of
     * 100. White gives Y 100, so true; mid grey 128 gives linear 0.216 per channel and Y about
     * 21.6, so false. A colour value of 0 returns false at once.
     */
    fun isLightColor(color: Int): Boolean {
        if (color != 0) {
            // The scratch array comes from the I.a_2.a holder; it is created and stored there only
            // when the holder is empty, so later calls reuse it.
            val tempArray = I.a_2.a
            var xyz: DoubleArray? = tempArray.get()
            if (xyz == null) {
                xyz = DoubleArray(3)
                tempArray.set(xyz)
            }
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            require(xyz.size == 3) { "outXyz must have a length of 3." }
            var linearRed = red / 255.0
            // sRGB expansion: channel values below 0.04045 use the linear segment (divide by
            // 12.92), while higher values use the 2.4 power curve.
            linearRed = if (linearRed < 0.04045) linearRed / 12.92 else Math.pow((linearRed + 0.055) / 1.055, 2.4)
            var linearGreen = green / 255.0
            linearGreen = if (linearGreen < 0.04045) linearGreen / 12.92 else Math.pow((linearGreen + 0.055) / 1.055, 2.4)
            var linearBlue = blue / 255.0
            linearBlue = if (linearBlue < 0.04045) linearBlue / 12.92 else Math.pow((linearBlue + 0.055) / 1.055, 2.4)
            // Only xyz[1], the Y component on a 0 to 100 scale, decides the result; X and Z are
            // written to the shared array but not read here.
            xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
            xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
            xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
            if (xyz[1] / 100.0 > 0.5) {
                return true
            }
        }
        return false
    }

    /**
     * On 24 and above the tint goes through W.p_2.f; below that only views that are W.w_2 get it,
     * and other views are left unchanged.
     */
    fun setTextViewTint(textView: TextView, tint: ColorStateList?) {
        if (Build.VERSION.SDK_INT >= 24) {
            W.p_2.f(textView, tint)
        } else if (textView is W.w_2) {
            textView.setSupportCompoundDrawablesTintList(
                tint
            )
        }
    }

    /**
     * Builds an object animator over a B2.g_2 value made from x, y and finalRadius. On 21 and
     * above it is paired in an AnimatorSet with a platform circular reveal, so both run together;
     * below 21 only the object animator is returned.
     */
    fun createRevealAnimator(
        view: B2.h,
        x: Float,
        y: Float,
        finalRadius: Float
    ): Animator {
        val revealAnimator: Animator =
            ObjectAnimator.ofObject(
                view,
                B2.e_2.a,
                B2.d_2.b,
                B2.g_2(x, y, finalRadius)
            )
        if (Build.VERSION.SDK_INT >= 21) {
            val revealInfo = view.getRevealInfo()
            // The view's reveal info is a precondition; when it is null this throws
            // IllegalStateException before anything is started.
            checkNotNull(revealInfo) {
                "Caller must set a non-null RevealInfo before calling this."
            }

            // The centre is truncated to whole pixels, and the start radius is the reveal info's c
            // field.
            val circularReveal =
                ViewAnimationUtils.createCircularReveal(
                    view as View,
                    x.toInt(),
                    y.toInt(),
                    revealInfo.c,
                    finalRadius
                )

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(revealAnimator, circularReveal)
            return animatorSet
        }
        return revealAnimator
    }

    /**
     * Returns the inner callback only on 26 and above when the callback is a W.t_2 wrapper; any
     * other callback, including null, is returned as it is.
     */
    fun unwrapActionModeCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
        if (Build.VERSION.SDK_INT < 26 || callback !is W.t_2) return callback
        return callback.a
    }

    /**
     * Wraps only on API 26 and 27, and never wraps null or a callback that is already wrapped, so
     * wrappers do not nest; unwrapActionModeCallback undoes it.
     */
    fun wrapActionModeCallback(
        callback: ActionMode.Callback?,
        view: TextView?
    ): ActionMode.Callback? {
        if (Build.VERSION.SDK_INT < 26 ||
            Build.VERSION.SDK_INT > 27 ||
            callback is W.t_2 ||
            callback == null
        ) {
            return callback
        }
        return W.t_2(callback, view)
    }

    /**
     * Resolves with resolveRefs set to true, so attribute references are followed; returns null
     * when the theme does not define the attribute.
     */
    fun resolveThemeAttribute(context: Context, resId: Int): TypedValue? {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(resId, typedValue, true)) {
            return typedValue
        }
        return null
    }

    fun resolveBooleanAttribute(context: Context, resId: Int, defaultValue: Boolean): Boolean {
        val typedValue: TypedValue? = resolveThemeAttribute(context, resId)
        // Only a value typed TYPE_INT_BOOLEAN counts; a plain integer 1, for example, still yields
        // defaultValue.
        return if (typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN) typedValue.data != 0
        else defaultValue
    }

    /**
     * A missing attribute gives defaultValue. A resolved value with a nonzero resourceId is loaded
     * through Y3.a_2.z, and otherwise the raw data is returned as the colour.
     */
    fun resolveColorOrDefault(context: Context, resId: Int, defaultValue: Int): Int {
        val typedValue: TypedValue = resolveThemeAttribute(context, resId) ?: return defaultValue
        val colorRes: Int = typedValue.resourceId
        return if (colorRes != 0) {
            Y3.a_2.z(context, colorRes)
        } else {
            typedValue.data
        }
    }

    fun requireThemeAttribute(context: Context, name: String?, resId: Int): TypedValue {
        val typedValue: TypedValue? = resolveThemeAttribute(context, resId)
        // Throws IllegalArgumentException naming the caller and the attribute's resource name when
        // the theme lacks the attribute.
        requireNotNull(typedValue) {
            name + " requires a value for the " + context.resources.getResourceName(resId) + " attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant)."
        }
        return typedValue
    }

    /**
     * Same resourceId or data rule as resolveColorOrDefault, but a missing attribute throws, with
     * the view's canonical class name used in the message.
     */
    fun getThemeColor(target: View, attributeResId: Int): Int {
        val context: Context = target.context
        val requiredAttr: TypedValue =
            requireThemeAttribute(target.context, target.javaClass.canonicalName, attributeResId)
        val colorRes: Int = requiredAttr.resourceId
        if (colorRes != 0) {
            return Y3.a_2.z(context, colorRes)
        } else {
            return requiredAttr.data
        }
    }

    /**
     * The value is first passed to r3.l0_2.e. Below 28, top padding becomes the height plus the
     * top metric, which is negative above the baseline: with top -20 and height 32 the padding is
     * 12, while a height of 16 or less leaves the padding unchanged.
     */
    fun setFirstBaselineToTopHeight(text: TextView, firstBaselineToTopHeight: Int) {
        r3.l0_2.e(
            firstBaselineToTopHeight
        )
        if (Build.VERSION.SDK_INT >= 28) {
            W.s_2.d(
                text, firstBaselineToTopHeight
            )
        } else {
            val fontMetricsInt: Paint.FontMetricsInt = text.paint.fontMetricsInt
            val paddingTop: Int
            val top: Int
            // includeFontPadding decides whether the measure runs from the font's top or from its
            // ascent.
            if (text.getIncludeFontPadding()) {
                top = fontMetricsInt.top
            } else {
                top = fontMetricsInt.ascent
            }
            if (firstBaselineToTopHeight > Math.abs(top)) {
                paddingTop = firstBaselineToTopHeight + top
                text.setPadding(
                    text.getPaddingLeft(),
                    paddingTop,
                    text.getPaddingRight(),
                    text.getPaddingBottom()
                )
            }
        }
    }

    /**
     * Unlike the top variant, this has no level branch. Bottom padding becomes the height minus
     * the bottom metric: with descent 5 and height 12 it is 7, and a height not larger than the
     * metric leaves the padding unchanged.
     */
    fun setLastBaselineToBottomHeight(text: TextView, lastBaselineToBottomHeight: Int) {
        r3.l0_2.e(
            lastBaselineToBottomHeight
        )
        val fontMetricsInt: Paint.FontMetricsInt = text.paint.fontMetricsInt
        val compatTop: Int
        val bottom: Int
        if (text.getIncludeFontPadding()) {
            bottom = fontMetricsInt.bottom
        } else {
            bottom = fontMetricsInt.descent
        }
        if (lastBaselineToBottomHeight > Math.abs(bottom)) {
            compatTop = lastBaselineToBottomHeight - bottom
            text.setPadding(
                text.getPaddingLeft(),
                text.getPaddingTop(),
                text.getPaddingRight(),
                compatTop
            )
        }
    }

    /**
     * The single-argument overload needs API 23; older levels use the overload that takes a
     * context.
     */
    fun setTextAppearanceCompat(textView: TextView, styleRes: Int) {
        if (Build.VERSION.SDK_INT >= 23) {
            textView.setTextAppearance(styleRes)
        } else {
            textView.setTextAppearance(textView.context, styleRes)
        }
    }

    /**
     * Returns null when the tint list or the mode is missing. Otherwise it uses the colour for the
     * drawable's current state, or transparent when no state matches; the drawable must be
     * non-null in that case.
     */
    fun createTintFilter(
        drawable: Drawable?, tintList: ColorStateList?, mode: PorterDuff.Mode?
    ): PorterDuffColorFilter? {
        if (tintList == null || mode == null) {
            return null
        }
        val color: Int = tintList.getColorForState(drawable!!.state, Color.TRANSPARENT)
        return PorterDuffColorFilter(color, mode)
    }

    /**
     * A null drawable returns null. With a tint, the result is the mutated value from r3.l0_2.e0,
     * and the mode goes through r3.l0_2.S only when it is non-null. Without a tint, the drawable
     * is mutated in place only below 23, and that same reference is returned.
     */
    fun tintDrawable(
        drawable: Drawable?,
        tint: ColorStateList?,
        tintMode: PorterDuff.Mode?
    ): Drawable? {
        var drawable: Drawable? = drawable
        var shouldFilter: Boolean = Build.VERSION.SDK_INT < 23

        if (drawable == null) {
            return null
        } else if (tint != null) {
            drawable = r3.l0_2.e0(drawable).mutate()

            if (tintMode != null) {
                r3.l0_2.S(
                    drawable, tintMode
                )
            }
        } else if (shouldFilter) {
            drawable.mutate()
        }

        return drawable
    }

    /**
     * A nonzero tint is applied and zero clears it. On API 21 exactly this uses a SRC_IN colour
     * filter or removes the filter; all other levels go through r3.l0_2.Q, or r3.l0_2.R with null.
     */
    fun setDrawableTint(drawable: Drawable, tint: Int) {
        val vectorDrawable = tint != 0
        if (Build.VERSION.SDK_INT == 21) {
            if (vectorDrawable) {
                drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
            } else {
                drawable.colorFilter = null
            }
        } else {
            if (vectorDrawable) {
                r3.l0_2.Q(drawable, tint)
            } else {
                r3.l0_2.R(drawable, null)
            }
        }
    }

    /**
     * Calls b() on the range's b field first; when its u field is zero or less, the shared
     * Y4.k_2.n instance is returned in place of the argument, and otherwise the argument itself is
     * returned.
     */
    fun normalizeEmptyRange(range: Y4.k_2): Y4.k_2 {
        val backing = range.b
        backing.b()
        return if (backing.u <= 0) Y4.k_2.n else range
    }

    /**
     * Names combine the process id, the thread id and a suffix from 0 to 99, such as
     * ".font1234-5678-0". createNewFile succeeds only when the name is free, so callers get
     * distinct files. Returns null when there is no cache dir or all 100 names fail.
     */
    fun createFontCacheFile(context: Context): File? {
        val cacheDir = context.cacheDir ?: return null
        val prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-"
        for (i in 0..99) {
            val file = File(cacheDir, prefix + i)
            try {
                if (file.createNewFile()) return file
            } catch (_: IOException) {
                // Continue trying the next candidate.
            }
        }
        return null
    }

    /**
     * Only IOException is swallowed; other exceptions from close still reach the caller, and a
     * null argument is a no-op.
     */
    fun closeQuietly(closeable: Closeable?) {
        if (closeable != null) {
            try {
                closeable.close()
            } catch (_: IOException) {
                // Ignored.
            }
        }
    }

    /**
     * The resource stream is closed in finally even when copying fails; if openRawResource throws,
     * the stream is still null, which closeQuietly ignores.
     */
    fun copyRawResourceToFile(file: File, resources: Resources, resId: Int): Boolean {
        var inputStream: InputStream? = null
        return try {
            inputStream = resources.openRawResource(resId)
            copyStreamToFile(file, inputStream)
        } finally {
            closeQuietly(inputStream)
        }
    }

    fun copyStreamToFile(file: File, stream: InputStream): Boolean {
        // Disk writes are allowed for this thread only during the copy, and the earlier policy is
        // restored in finally after the output is closed.
        val old = StrictMode.allowThreadDiskWrites()
        var out: FileOutputStream? = null
        try {
            // append=false truncates any partial file, giving fresh content each time.
            out = FileOutputStream(file, false)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at the end of the stream; the also block stores each count before it
            // is compared, so only the bytes actually read are written.
            while (stream.read(buffer).also { bytesRead = it } != -1) {
                out.write(buffer, 0, bytesRead)
            }
            return true
        } catch (e: IOException) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
            return false
        } finally {
            closeQuietly(out)
            StrictMode.setThreadPolicy(old)
        }
    }

    /**
     * Returns null when the provider gives no descriptor or an IOException occurs. Both the
     * descriptor and the stream are closed by use once the map is made, and a mapped buffer stays
     * valid after its channel is closed.
     */
    fun mapUriReadOnly(context: Context, uri: Uri): MappedByteBuffer? {
        val contentResolver = context.contentResolver
        return try {
            contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
                if (descriptor == null) {
                    return null
                }
                FileInputStream(descriptor.fileDescriptor).use { stream ->
                    val channel = stream.channel
                    val size = channel.size()
                    channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                }
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Returns null on any malformed input and an empty list when no child box has the mesh type.
     * The first byte must be 0 and the next 7 bytes are skipped. One encoding value means
     * deflate-compressed data, the other means data read in place, and any other value is
     * rejected.
     */
    fun parseMeshes(input: ParsableByteArray): ArrayList<M0.e_2>? {
        var data = input
        if (input.readUnsignedByte() != 0) {
            return null
        }
        input.skipBytes(7)
        val encoding = input.readInt()
        if (encoding == 1684433976) {
            // Deflate-compressed mesh data.
            data = ParsableByteArray()
            // Inflater(true) expects raw deflate with no zlib header; end() in finally frees the
            // native inflater whether inflating succeeds or not.
            val inflater = Inflater(true)
            try {
                if (!Util.inflate(input, data, inflater)) {
                    return null
                }
            } finally {
                inflater.end()
            }
        } else if (encoding != 1918990112) {
            return null
        }
        val meshes = ArrayList<M0.e_2>()
        var position = data.position
        val limit = data.limit()
        while (position < limit) {
            // The child size counts from before its own size field: at position 100, size 40 gives
            // childEnd 140. Sizes of zero or less, or sizes that run past the limit, reject the
            // whole input.
            val childEnd = data.readInt() + position
            if (childEnd <= position || childEnd > limit) {
                return null
            }
            // Children with any other type are skipped by jumping to their end.
            if (data.readInt() != 1835365224) {
                data.setPosition(childEnd)
                position = childEnd
                continue
            }
            val coordinateCount = data.readInt()
            // At most 10000 coordinates are accepted; each one is read as the raw bits of a float.
            if (coordinateCount < 0 || coordinateCount > 10000) {
                return null
            }
            val coordinates = FloatArray(coordinateCount)
            for (i in 0 until coordinateCount) {
                coordinates[i] = Float.fromBits(data.readInt())
            }
            val vertexCount = data.readInt()
            if (vertexCount < 0 || vertexCount > 32000) {
                return null
            }
            val log2 = Math.log(2.0)
            // Index width is ceil(log2(count × 2)): for 100 coordinates, log2(200) is about 7.64,
            // which gives 8.
            val coordinateIndexBits = Math.ceil(Math.log(coordinateCount * 2.0) / log2).toInt()
            val bits = N0.J_2(data.data, data.data.size)
            bits.q(data.position * 8)
            // Each vertex holds five zigzag-delta-encoded coordinate indices.
            val vertices = FloatArray(vertexCount * 5)
            val coordinateIndices = IntArray(5)
            var vertexOffset = 0
            for (vertex in 0 until vertexCount) {
                for (component in 0 until 5) {
                    // Each of the five components keeps its own running index, starting at 0, so a
                    // delta adds to the same component of the previous vertex.
                    val previous = coordinateIndices[component]
                    val encoded = bits.i(coordinateIndexBits)
                    // Zigzag decode: encoded values 0, 1, 2, 3 and 4 become 0, -1, 1, -2 and 2;
                    // for example 3 gives 1 xor -1 = -2, which is then added to the previous
                    // index.
                    val index = ((encoded shr 1) xor -(encoded and 1)) + previous
                    // A decoded index outside 0 until coordinateCount rejects the whole input.
                    if (index >= coordinateCount || index < 0) {
                        return null
                    }
                    vertices[vertexOffset] = coordinates[index]
                    coordinateIndices[component] = index
                    vertexOffset++
                }
            }
            // Rounds the value from bits.g() up to a multiple of 8 before it is passed to bits.q:
            // 1003 becomes 1010 with its low three bits cleared, which is 1008.
            bits.q((bits.g() + 7) and 7.inv())
            val subMeshCount = bits.i(32)
            // Each sub-mesh header takes at least 48 bits, so a count the remaining bits cannot
            // hold is rejected.
            if (subMeshCount < 0 || subMeshCount > (data.data.size * 8L - bits.g()) / 48) {
                return null
            }
            val subMeshes = arrayOfNulls<E5.B_2>(subMeshCount)
            for (subMeshIndex in 0 until subMeshCount) {
                // Each sub-mesh header is read in this order: an 8-bit texture id, an 8-bit draw
                // mode and a 32-bit index count, the last capped at 128000.
                val textureId = bits.i(8)
                val drawMode = bits.i(8)
                val indexCount = bits.i(32)
                if (indexCount < 0 || indexCount > 128000) {
                    return null
                }
                // Same width rule as for coordinate indices: 500 vertices give ceil(log2(1000)),
                // which is 10.
                val vertexIndexBits = Math.ceil(Math.log(vertexCount * 2.0) / log2).toInt()
                val positions = FloatArray(indexCount * 3)
                val textureCoords = FloatArray(indexCount * 2)
                var vertexIndex = 0
                for (i in 0 until indexCount) {
                    val encoded = bits.i(vertexIndexBits)
                    // Vertex indices are zigzag deltas from the previous index in the same
                    // sub-mesh, starting at 0, and must stay within vertexCount.
                    vertexIndex = ((encoded shr 1) xor -(encoded and 1)) + vertexIndex
                    if (vertexIndex < 0 || vertexIndex >= vertexCount) {
                        return null
                    }
                    // Each vertex holds five values: the first three go to positions and the last
                    // two go to textureCoords.
                    val positionOffset = i * 3
                    val vertexStart = vertexIndex * 5
                    positions[positionOffset] = vertices[vertexStart]
                    positions[positionOffset + 1] = vertices[vertexStart + 1]
                    positions[positionOffset + 2] = vertices[vertexStart + 2]
                    val textureOffset = i * 2
                    textureCoords[textureOffset] = vertices[vertexStart + 3]
                    textureCoords[textureOffset + 1] = vertices[vertexStart + 4]
                }
                subMeshes[subMeshIndex] = E5.B_2(textureId, positions, textureCoords, drawMode)
            }
            meshes.add(M0.e_2(subMeshes))
            // Moves on to childEnd whatever the bit reads used, so the next child is found from
            // the declared size.
            data.setPosition(childEnd)
            position = childEnd
        }
        return meshes
    }



    /**
     * Joins url.d() with a question mark and url.f() when f() is not null: "/a" and "x=1" give
     * "/a?x=1"; with a null query only the path is returned.
     */
    fun requestPath(url: E5.r_2): String {
        val path = url.d()
        val query = url.f()
        return if (query != null) "$path?$query" else path
    }


    /**
     * Returns Kotlin's read-only single-element set.
     */
    fun <T> singletonSet(element: T): Set<T> = setOf(element)

    /**
     * On 30 and above any path is set. On 29 setConvexPath is tried and an
     * IllegalArgumentException leaves the outline unchanged. From 21 to 28 only convex paths are
     * set, and below 21 nothing happens.
     */
    fun setOutlinePath(outline: Outline, path: Path) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            outline.setPath(path)
        } else if (sdk >= 29) {
            try {
                outline.setConvexPath(path)
            } catch (e: IllegalArgumentException) {
            }
        } else if (sdk >= 21 && path.isConvex) {
            outline.setConvexPath(path)
        }
    }

    /**
     * Throws IllegalStateException whenever the calling thread's looper is not the main looper.
     */
    fun checkMainThread() {
        check(Looper.getMainLooper() == Looper.myLooper()) { "Must be called from the main thread." }
    }

    /**
     * Bounds are checked before order, so fromIndex 5, toIndex 3 and size 2 throws
     * IndexOutOfBoundsException rather than IllegalArgumentException.
     */
    fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
        if (fromIndex < 0 || toIndex > size) {
            throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        }
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
        }
    }

    /**
     * Works only below 28, using a Q.f0_2 kept as a view tag and created on first use. Its c field
     * weakly holds the last event, so the same event object is handled once, and its b field maps
     * key codes to weak view references. A found entry counts as handled even when its view is
     * gone or detached.
     */
    fun dispatchUnhandledKeyEventPreP(view: View, event: KeyEvent): Boolean {
        var handled = false
        if (Build.VERSION.SDK_INT < 28) {
            var tag = view.getTag(2131362856) as Q.f0_2?
            if (tag == null) {
                tag = Q.f0_2()
                view.setTag(2131362856, tag)
            }
            val lastEvent = tag.c
            if (lastEvent == null || lastEvent.get() !== event) {
                tag.c = WeakReference(event)
                if (tag.b == null) {
                    tag.b = SparseArray()
                }
                val capturedKeys = tag.b
                var reference: WeakReference<View>? = null
                // On ACTION_UP the entry is removed as it is read, so no later event for that key
                // is routed to the same view; other actions only read the entry.
                if (event.action == KeyEvent.ACTION_UP) {
                    val index = capturedKeys.indexOfKey(event.keyCode)
                    if (index >= 0) {
                        reference = capturedKeys.valueAt(index)
                        capturedKeys.removeAt(index)
                    }
                }
                if (reference == null) {
                    reference = capturedKeys.get(event.keyCode)
                }
                if (reference != null) {
                    val target = reference.get()
                    if (target != null && target.isAttachedToWindow) {
                        Q.f0_2.b(target, event)
                    }
                    handled = true
                }
            }
        }
        return handled
    }

    /**
     * A null component returns false, and on 28 and above dispatch goes straight to component.
     * Below 28, an Activity or Dialog is tried in this order: its own key hook, the window,
     * Q.g0_2.d on the decor view, and finally KeyEvent.dispatch with the callback as receiver. Any
     * other callback tries the view and then component.
     */
    fun dispatchKeyEventCompat(
        component: Q.k_2?,
        view: View?,
        callback: Window.Callback?,
        event: KeyEvent
    ): Boolean {
        if (component == null) {
            return false
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return component.superDispatchKeyEvent(event)
        }
        if (callback is Activity) {
            callback.onUserInteraction()
            val window = callback.window!!
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                val actionBar = callback.actionBar
                if (event.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    // The lookup runs once per process; NoSuchMethodException leaves the handle
                    // null, and the menu key then follows normal dispatch.
                    if (!menuKeyEventMethodLookupDone) {
                        try {
                            onMenuKeyEventMethod =
                                actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (e: NoSuchMethodException) {
                        }
                        menuKeyEventMethodLookupDone = true
                    }
                    var menuHandled = false
                    val method = onMenuKeyEventMethod
                    if (method != null) {
                        try {
                            // A null or false result, or a reflective failure, counts as not
                            // handled, and dispatch continues to the window.
                            val result = method.invoke(actionBar, event)
                            if (result != null) {
                                menuHandled = result as Boolean
                            }
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        }
                    }
                    if (menuHandled) {
                        return true
                    }
                }
            }
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decorView = window.decorView
            if (Q.g0_2.d(decorView, event)) {
                return true
            }
            return event.dispatch(callback, decorView?.keyDispatcherState, callback)
        }
        if (callback is Dialog) {
            // Reads the dialog's private mOnKeyListener field through cached reflection; if the
            // field is missing or cannot be accessed, the dialog is treated as having no listener.
            if (!onKeyListenerFieldLookupDone) {
                try {
                    val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    onKeyListenerDialogInterfaceField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                }
                onKeyListenerFieldLookupDone = true
            }
            val field = onKeyListenerDialogInterfaceField
            val listener: DialogInterface.OnKeyListener? = if (field != null) {
                try {
                    field.get(callback) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null
                }
            } else {
                null
            }
            // A listener that consumes the key stops dispatch before the window sees it.
            if (listener != null && listener.onKey(callback, event.keyCode, event)) {
                return true
            }
            val window = callback.window!!
            if (window.superDispatchKeyEvent(event)) {
                return true
            }
            val decorView = window.decorView
            if (Q.g0_2.d(decorView, event)) {
                return true
            }
            return event.dispatch(callback, decorView?.keyDispatcherState, callback)
        }
        return (view != null && Q.g0_2.d(view, event)) || component.superDispatchKeyEvent(event)
    }

    /**
     * Looks up the plain name first, then the name in backticks. On 25 and below it then scans for
     * a column ending in ".name", or starting with a backtick and ending in ".name`", at least two
     * characters longer than the name: "id" matches "t.id". The first match wins; if none matches,
     * it throws and lists the available columns.
     */
    fun getColumnIndexOrThrow(c: Cursor, name: String): Int {
        var columnIndex = c.getColumnIndex(name)
        if (columnIndex < 0) {
            columnIndex = c.getColumnIndex("`$name`")
            if (columnIndex < 0) {
                columnIndex = -1
                // Older SQLite versions may report columns prefixed with a table name.
                if (Build.VERSION.SDK_INT <= 25 && name.length != 0) {
                    val columnNames = c.columnNames
                    val suffix = ".$name"
                    val quotedSuffix = ".$name`"
                    for (index in columnNames.indices) {
                        val columnName = columnNames[index]
                        if (columnName.length >= name.length + 2 &&
                            (columnName.endsWith(suffix) ||
                                columnName[0] == '`' && columnName.endsWith(quotedSuffix))
                        ) {
                            columnIndex = index
                            break
                        }
                    }
                }
            }
        }
        if (columnIndex >= 0) {
            return columnIndex
        }
        // If listing the column names itself fails, the message says "unknown" so the original
        // error is still thrown.
        var availableColumns = "unknown"
        try {
            availableColumns = c.columnNames.joinToString()
        } catch (e: Exception) {
        }
        throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
    }


    /**
     * Kotlin's lazy uses synchronized mode by default, so the initializer runs at most once even
     * across threads.
     */
    fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> = lazy(initializer)

    /**
     * Applies only on 31 and above, when the adjustment is set (not Int.MAX_VALUE and not 0) and
     * there is a typeface. The sum, for example 400 plus 300 giving 700, goes to M1.a_2.d with
     * bounds 1 and 1000. Returns null whenever no new typeface is made.
     */
    fun adjustTypefaceWeight(configuration: Configuration, typeface: Typeface?): Typeface? {
        if (Build.VERSION.SDK_INT >= 31 &&
            configuration.fontWeightAdjustment != Int.MAX_VALUE &&
            configuration.fontWeightAdjustment != 0 &&
            typeface != null
        ) {
            val weight = typeface.weight
            return Typeface.create(
                typeface,
                M1.a_2.d(configuration.fontWeightAdjustment + weight, 1, 1000),
                typeface.isItalic
            )
        }
        return null
    }
}
