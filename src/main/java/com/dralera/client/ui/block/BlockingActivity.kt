/*
 * Shows a full-screen block for a reason read from the launching intent, in one of two forms: an
 * upgrade download screen, or a bound layout whose texts and buttons depend on the reason.
 * onCreate parses the reason and then takes one path. UPGRADE sets its own layout and starts
 * UpgradeDownloader once the URL and SHA-256 check out. Every other reason inflates the binding
 * and calls render, and the EXPIRED case adds renew, settings, banner and help controls. Focus for
 * D-pad use is managed by hand through focus styles, an explicit up/down chain and delayed
 * retries, and renewal runs through a recharge dialog or an online payment page.
 */
package com.dralera.client.ui.block

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.view.MotionEvent
import app.nav.FocusHighlightListener2
import app.nav.TouchHighlightListener
import kotlin.jvm.internal.Ref
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityBlockingBinding
import app.login.flow.HelpLauncher
import app.ui.DpadFocusListener
import app.compliance.UpgradeDownloader
import app.ui.UpgradeManager
import app.ui.normalizeSha256
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import app.ui.block.BlockingBannerLoader
import app.ui.block.BlockingClickListener
import app.ui.block.DownloadStartReporter
import app.ui.block.RechargeContinuation
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.login.LoginActivity
import config.AppConfig
import app.di.AppContainer
import app.di.prefs
import kotlinx.coroutines.launch
import app.auth.AuthConfig
import app.model.PreferenceStore
import app.login.flow.getEndAt

class BlockingActivity : BaseActivity() {

    /**
     * Inflated only on the non-upgrade path of onCreate. On the upgrade screen it stays
     * uninitialized, so render, refreshDefaultFocus and updateBlockingButtonNavigation must not
     * run there.
     */
    lateinit var b: ActivityBlockingBinding
    /**
     * Holds KICKED until onCreate parses the intent. onResume, onBackPressed and the focus helpers
     * branch on it afterwards.
     */
    private var currentReason: BlockReason = BlockReason.KICKED
    /**
     * Built at field init with this activity. onResume asks it for an update check on the expired
     * screen, and onDestroy dismisses its dialog.
     */
    private val upgradeController = UpgradeManager(this, false)
    /**
     * Lazy, so the downloader is created on first use by startUpgradeDownload or onDestroy.
     */
    private val upgradeDownloadUi by lazy { UpgradeDownloader(this) }
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity starts. Any result other than RESULT_OK leaves the block screen in
     * place.
     */
    val onlineSubscriptionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // 充值成功：重启进入主界面
            val intent = Intent(this, MainActivity::class.java)
            // Clearing the task drops this block screen from the back stack, so back from
            // MainActivity cannot return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * The companion extends BlockingLauncher, so Java and launcher code can reach the helpers
     * below as static members of this class.
     */
    companion object : BlockingLauncher() {
        /** Opens the blocking screen for [reason] in a new task, with the upgrade's APK and texts. */
        @JvmName("launchWithUpgrade") // BlockingLauncher's static launch has the same JVM signature
        fun launch(ctx: android.content.Context, reason: BlockReason, apkUrl: String?, apkSha256: String?, title: String?, message: String?) =
            BlockingLauncher.launch(ctx, reason, apkUrl, apkSha256, title, message)

        /**
         * Passes this companion itself as the launcher argument, so BlockingLauncher works against
         * this activity's companion.
         */
        fun launchForReason(ctx: android.content.Context, reason: BlockReason) = BlockingLauncher.launchForReason(this, ctx, reason)

        fun start(ctx: android.content.Context, reason: BlockReason) = BlockingLauncher.start(this, ctx, reason)

        /** The button bodies BlockingClickListener hands the clicks to. */
        @JvmStatic
        fun openSettings(activity: BlockingActivity, view: View) = activity.openSettings(view)

        @JvmStatic
        fun showRechargeDialog(activity: BlockingActivity, view: View) = activity.showRechargeDialog()

        @JvmStatic
        fun exitApp(activity: BlockingActivity, view: View) = activity.exitApp(view)

        /** The upgrade screen's focus background: btnSettings highlights btnClose, btnDownload btnPrimary. */
        @JvmStatic
        fun applyUpgradeFocusBackground(touchInputMode: Ref.BooleanRef, btnClose: View, btnPrimary: View, v: View, hasFocus: Boolean) {
            // In touch mode every focus change clears both highlight backgrounds and the view's
            // activated and selected flags, whichever view fired.
            if (touchInputMode.element) {
                btnClose.setBackgroundResource(android.R.color.transparent)
                btnPrimary.setBackgroundResource(android.R.color.transparent)
                v.isActivated = false
                v.isSelected = false
                return
            }
            v.isActivated = hasFocus
            v.isSelected = hasFocus
            val highlight = if (hasFocus) R.drawable.blocking_renew_bg_focused else android.R.color.transparent
            // Views with other ids still get their activated and selected flags but change no
            // background.
            when (v.id) {
                R.id.btnSettings -> btnClose.setBackgroundResource(highlight)
                R.id.btnDownload -> btnPrimary.setBackgroundResource(highlight)
            }
        }

        /** The upgrade screen's first touch switches it to touch mode: focus and highlights are cleared. */
        @JvmStatic
        fun handleUpgradeTouch(
            touchInputMode: Ref.BooleanRef, btnSettings: TextView, btnDownload: TextView, btnClose: View, btnPrimary: View, v: View, event: MotionEvent,
        ): Boolean {
            // Only the first press switches modes. Focusability in touch mode is turned off so
            // later taps cannot bring the focus highlight back.
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchInputMode.element = true
                btnSettings.isFocusableInTouchMode = false
                btnDownload.isFocusableInTouchMode = false
                btnSettings.clearFocus()
                btnDownload.clearFocus()
                btnClose.setBackgroundResource(android.R.color.transparent)
                btnPrimary.setBackgroundResource(android.R.color.transparent)
            }
            // Returns false so the touch is not consumed and normal handling of the event goes on.
            return false
        }

        /**
         * Keys that onCreate reads from the launching intent. A missing or unknown reason falls
         * back to KICKED.
         */
        private const val TAG = "BlockingUpgrade"
        private const val EXTRA_REASON = "reason"
        private const val EXTRA_APK_URL = "apk_url"
        private const val EXTRA_APK_SHA256 = "apk_sha256"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_MESSAGE = "message"
    }

    /**
     * 统一样式化 BlockingActivity 中按钮的焦点背景。
     * 非触摸模式下获得焦点时显示描边背景，否则恢复默认背景。
     */
    private fun applyBlockingButtonFocusStyle(button: Button) {
        // Focusable in touch mode as well, so requestFocus in refreshDefaultFocus can succeed on
        // touch devices.
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            button.defaultFocusHighlightEnabled = true
        }
        // Clearing the tint lets the drawable backgrounds below show with their own colors.
        ViewCompat.setBackgroundTintList(button, null)
        val bg = ContextCompat.getDrawable(this, R.drawable.blocking_renew_bg)
        val d = resources.displayMetrics.density
        // One outline drawable per button, with 10 dp corners and a 3 dp stroke. At density 2 that
        // is a 20 px radius and a 6 px stroke.
        val focusedBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE; cornerRadius = 10f * d
            setColor(Color.TRANSPARENT)
            setStroke((3f * resources.displayMetrics.density).toInt(), ContextCompat.getColor(this@BlockingActivity, R.color.blocking_focus_text))
        }
        button.background = bg
        // Replaces any earlier focus listener on the button. render calls this once per button on
        // each onCreate.
        button.setOnFocusChangeListener { v, hasFocus ->
            v.isActivated = hasFocus; v.isSelected = hasFocus
            // In touch mode a focused button keeps the plain background, so the outline appears
            // only under D-pad or key navigation.
            val btn = v as Button; btn.background = if (hasFocus && !btn.isInTouchMode) focusedBg else bg
            resources.getResourceEntryName(btn.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // orEmpty turns a missing extra into an empty string. valueOf then throws for it, and
        // runCatching maps that to KICKED. For example, "EXPIRED" gives EXPIRED, while "" or an
        // unknown name gives KICKED.
        val reasonStr = intent.getStringExtra(EXTRA_REASON).orEmpty()
        currentReason = runCatching { BlockReason.valueOf(reasonStr) }.getOrDefault(BlockReason.KICKED)

        val apkUrl = intent.getStringExtra(EXTRA_APK_URL)
        val apkSha = intent.getStringExtra(EXTRA_APK_SHA256)
        val upgradeTitle = intent.getStringExtra(EXTRA_TITLE)
        val upgradeMessage = intent.getStringExtra(EXTRA_MESSAGE)

        // The upgrade screen uses its own layout and returns before the binding is inflated, so
        // none of the code below runs for UPGRADE.
        if (currentReason == BlockReason.UPGRADE) {
            showUpgradeScreen(upgradeTitle, upgradeMessage, apkUrl, apkSha)
            return
        }

        b = ActivityBlockingBinding.inflate(layoutInflater)
        setContentView(b.root)

        when (currentReason) {
            BlockReason.KICKED -> render(
                title = getString(R.string.blocking_kicked_title),
                message = getString(R.string.blocking_kicked_message),
                primary = getString(R.string.blocking_login_again),
                action = { toLogin() }
            )

            BlockReason.EXPIRED -> {
                val cfg = AppConfig.get()
                // Only the expired screen ties the re-login button to the config flag. Other
                // reasons leave it as the layout sets it.
                b.btnAction.visibility = if (cfg.reloginEnabled) View.VISIBLE else View.GONE

                // 到期时间
                val rootEnd = AppContainer.get(this)
                    .prefs
                    .getEndAt()
                    ?.trim()
                    .orEmpty()
                    .ifBlank { "--" }
                // A null, empty or whitespace-only end time shows as "--". A value such as "
                // 2030-01-01 " is shown trimmed.
                b.tvExpireTime.text = rootEnd
                b.tvExpireTime.visibility = View.VISIBLE

                // The renewal text comes from the "renewal" auth setting, trimmed. When that is
                // blank, a string resource is shown instead.
                val paid = AuthConfig.getString("renewal", "")
                    .trim()
                    .ifBlank { getString(R.string.upgrade_why_modern_1) }
                render(
                    title = getString(R.string.renew_title),
                    message = paid,
                    primary = getString(R.string.blocking_login_again),
                    action = { toLogin() }
                )
            }

            BlockReason.UNSUBSCRIBED -> render(
                title = getString(R.string.blocking_expired_title),
                message = getString(R.string.blocking_expired_message),
                primary = getString(R.string.blocking_login_again),
                action = { toLogin() }
            )

            BlockReason.UPGRADE -> {
                val safeTitle =
                    upgradeTitle?.takeIf { it.isNotBlank() } ?: getString(R.string.upgrade_uiv2_title)
                val safeMsg =
                    upgradeMessage?.takeIf { it.isNotBlank() } ?: getString(R.string.upgrade_uiv2_message)
                render(
                    title = safeTitle,
                    message = safeMsg,
                    primary = getString(R.string.blocking_login_again),
                    action = { toLogin() }
                )
            }

            BlockReason.SUSPENDED -> render(
                title = getString(R.string.blocking_suspended_title),
                message = getString(R.string.blocking_suspended_message),
                primary = getString(R.string.blocking_login_again),
                action = { toLogin() }
            )

            BlockReason.COMPLIANCE -> render(
                title = getString(R.string.blocking_compliance_title),
                message = getString(R.string.blocking_compliance_message),
                primary = getString(R.string.blocking_login_again),
                action = { toLogin() }
            )
        }

        // 订阅过期：显示设置与续费按钮
        if (currentReason == BlockReason.EXPIRED) {
            // Visibility is set before updateBlockingButtonNavigation runs, because that method
            // chains only views that are VISIBLE at call time.
            b.btnOpenSettings.visibility = View.VISIBLE
            b.btnOpenSettings.setOnClickListener(BlockingClickListener(this, 0))
            b.btnRenew.visibility = View.VISIBLE
            b.btnRenew.setOnClickListener(BlockingClickListener(this, 1))
            // The banner loads in a coroutine tied to the activity's lifecycle, so it is cancelled
            // when the activity is destroyed.
            lifecycleScope.launch(block = BlockingBannerLoader(this))
            updateHelpButton()
            updateBlockingButtonNavigation()
        }
    }

    /**
     * Fills the shared title, message and primary button, and routes the primary click to action.
     * Every reason's branch passes toLogin as that action.
     */
    private fun render(title: String, message: String, primary: String, action: () -> Unit) {
        b.tvTitle.text = title
        b.tvMessage.text = message
        b.btnAction.text = primary
        // 统一按钮焦点样式：描边获焦背景
        listOf(b.btnAction, b.btnRenew, b.btnSecondary, b.btnOpenSettings).forEach { applyBlockingButtonFocusStyle(it) }
        b.btnAction.setOnClickListener { action() }

        // 默认按钮获取焦点
        b.root.post { refreshDefaultFocus() }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so on first start the help button and focus
        // chain are set twice. Later resumes refresh them and start a new upgrade check.
        if (currentReason == BlockReason.EXPIRED) {
            UpgradeManager.requestCheck(upgradeController)
            updateHelpButton()
            updateBlockingButtonNavigation()
        }
    }

    /**
     * 运行时重新设置按钮的上下焦点链。
     * - 可见按钮依次上下相连，首个按钮向上指向退出按钮（可见时）。
     * - 链的两端没有目标时指向自身，左右始终指向自身。
     * - 退出按钮向下、向左指向最后一个可见按钮，向上、向右指向自身。
     */
    fun updateBlockingButtonNavigation() {
        // The banner leads the chain when visible. Example with btnAction and btnRenew visible and
        // the exit button shown: btnAction goes up to exit and down to btnRenew; btnRenew goes up
        // to btnAction and down to itself; exit goes down and left to btnRenew.
        val candidates = listOf(b.bannerView, b.btnAction, b.btnRenew, b.btnSecondary, b.btnOpenSettings)
            .filter { it.visibility == View.VISIBLE }
        // findViewById with takeIf yields null when the exit button is absent or not visible. The
        // chain then ends at the first candidate itself.
        val exitBtn = findViewById<View>(R.id.btnExitApp)?.takeIf { it.visibility == View.VISIBLE }
        candidates.forEachIndexed { i, button ->
            val nextUp = candidates.getOrNull(i - 1)
            button.nextFocusUpId = nextUp?.id ?: exitBtn?.id ?: button.id
            val nextDown = candidates.getOrNull(i + 1)
            button.nextFocusDownId = nextDown?.id ?: button.id
            button.nextFocusLeftId = button.id
            button.nextFocusRightId = button.id
        }
        exitBtn?.let { ex ->
            val lastCandidate = candidates.lastOrNull()
            ex.nextFocusDownId = lastCandidate?.id ?: ex.id
            ex.nextFocusLeftId = lastCandidate?.id ?: ex.id
            ex.nextFocusUpId = ex.id
            ex.nextFocusRightId = ex.id
        }
    }

    /**
     * 仅在订阅过期页设置帮助入口。
     */
    private fun updateHelpButton() {
        // Runs on every resume of the expired screen. Setup is left to HelpLauncher.
        if (currentReason != BlockReason.EXPIRED) return
        HelpLauncher.setup(this, true)
    }

    private fun refreshDefaultFocus() {
        // The expired screen defaults to Renew, and every other reason defaults to the primary
        // action button.
        val defaultView = if (currentReason == BlockReason.EXPIRED) b.btnRenew else b.btnAction
        // A view that already holds focus counts as success even if requestFocus returns false.
        defaultView.isActivated = defaultView.requestFocus() || defaultView.hasFocus()
        defaultView.isSelected = defaultView.isActivated
        resources.getResourceEntryName(defaultView.id)
        val hasFocus = defaultView.hasFocus()
        // A single retry 80 ms later covers the case where the view cannot take focus yet right
        // after layout.
        if (!hasFocus) b.root.postDelayed({ refocusButton(defaultView) }, 80L)
    }

    /**
     * The second and last focus attempt. Nothing is scheduled if it also fails.
     */
    private fun refocusButton(defaultView: Button) {
        defaultView.isActivated = defaultView.requestFocus() || defaultView.hasFocus()
        defaultView.isSelected = defaultView.isActivated
        resources.getResourceEntryName(defaultView.id)
        defaultView.hasFocus()
    }

    /**
     * The device model and OS release go along with the code and password. The result reaches
     * callback as a success flag and an optional message.
     */
    fun doRecharge(code: String, reason: String, callback: (Boolean, String?) -> Unit) {
        // The fallbacks apply when the platform returns null for these build fields.
        val deviceModel = Build.MODEL ?: "android"
        val osVersion = Build.VERSION.RELEASE ?: "?"
        lifecycleScope.launch(block = RechargeContinuation(this, code, reason, deviceModel, osVersion, callback))
    }

    /** Online payment: the subscription page, whose success result restarts into the main screen. */
    fun openOnlinePayment() {
        // The payment activity is started by class name through the registered launcher, whose
        // RESULT_OK handler restarts into MainActivity.
        onlineSubscriptionLauncher.launch(Intent().setClassName(this, "com.dralera.client.ui.me.SubscriptionPaymentActivity"))
    }

    private fun openSettings(focus: View) {
        // By name: BlockingSettingsActivity is built once the Me page (MeFragment) is.
        startActivity(Intent().setClassName(this, "com.dralera.client.ui.block.BlockingSettingsActivity"))
    }

    /**
     * Builds the recharge dialog in code. Sizes are dp times density; at density 1.5, for example,
     * the horizontal padding is 36 px, the vertical padding 30 px, the field height 93 px and the
     * field spacing 18 px.
     */
    private fun showRechargeDialog() {
        val d = resources.displayMetrics.density
        val hPad = (24 * d).toInt()
        val vPad = (20 * d).toInt()
        val bottomPad = (8 * d).toInt()
        val cardH = (62 * d).toInt()
        val spaceY = (12 * d).toInt()
        val radius = 5 * d

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(hPad, vPad, hPad, bottomPad)
        }

        val title = TextView(this).apply {
            text = getString(R.string.blocking_renew_dialog_title)
            gravity = Gravity.CENTER
            textSize = 19f
            typeface = Typeface.DEFAULT_BOLD
            setTextColor(Color.WHITE)
        }
        container.addView(title)

        // 到期时间（可选）
        val minuteMsg = runCatching {
            PreferenceStore.getInstance(this).getEndAt()
        }.getOrNull()?.trim()?.takeIf { it.isNotBlank() }
        if (!minuteMsg.isNullOrBlank()) {
            val subtitle = TextView(this).apply {
                text = minuteMsg
                gravity = Gravity.CENTER
                textSize = 19f
                setTextColor(0xFF8A8F99.toInt())
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = (6 * d).toInt(); bottomMargin = spaceY }
            }
            container.addView(subtitle)
        } else {
            (title.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = (14 * d).toInt()
        }

        // 卡密输入
        val etCode = createStyledEditText(spaceY, cardH, R.string.blocking_renew_dialog_hint, InputType.TYPE_CLASS_NUMBER)
        val etReason = createStyledEditText(spaceY, cardH, R.string.renew_dialog_reason_hint, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        // The cast holds because createStyledEditText sets LinearLayout.LayoutParams on every
        // field.
        etReason.layoutParams = (etReason.layoutParams as LinearLayout.LayoutParams).apply { topMargin = (10 * d).toInt() }
        // 输入框 DPAD 上下移动
        etCode.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> etReason.requestFocus().let { true }
                // Center or Enter opens the soft keyboard after the key event finishes, so the
                // field can be filled from a remote.
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> v.post { showKeyboard(etCode) }.let { true }
                else -> false
            }
        }
        container.addView(etCode)
        container.addView(etReason)

        val tvError = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 14f
            setTextColor(0xFF8A8F99.toInt())
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = (10 * d).toInt() }
        }
        container.addView(tvError)

        val normalBg = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE; cornerRadius = radius; setColor(0xFF23293A.toInt()) }

        val dialog = AlertDialog.Builder(this)
            .setView(container)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()

        // The OK button is looked up at key time, since AlertDialog creates its buttons only once
        // it is shown. Before that, getButton can return null.
        etReason.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            val positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> v.post { showKeyboard(etReason) }.let { true }
                KeyEvent.KEYCODE_DPAD_UP -> etCode.requestFocus().let { true }
                // Down goes to OK only when it can take focus; otherwise default navigation runs.
                KeyEvent.KEYCODE_DPAD_DOWN -> positive != null && positive.isFocusable && positive.requestFocus()
                else -> false
            }
        }

        // Replaces the window's default background with the dark rounded panel.
        dialog.window?.setBackgroundDrawable(normalBg)

        val transparentBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.TRANSPARENT)
        }
        val focusedBg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(Color.TRANSPARENT)
            setStroke((2.5f * d).toInt(), Color.WHITE)
        }

        // The buttons exist only once the dialog shows, so they are wired in onShow.
        dialog.setOnShowListener {
            val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            for (button in listOfNotNull(ok, cancel)) {
                button.isFocusable = true
                button.isFocusableInTouchMode = true
                ViewCompat.setBackgroundTintList(button, null)
                button.background = transparentBg
                // Unlike the main screen's buttons, these outline on focus in touch mode too.
                button.setOnFocusChangeListener { v, hasFocus -> v.background = if (hasFocus) focusedBg else transparentBg }
            }
            ok?.setTextColor(Color.WHITE)
            cancel?.setTextColor(0xFF8A8F99.toInt())
            ok?.setOnKeyListener(DpadFocusListener(etReason, cancel, 0))
            cancel?.setOnKeyListener(DpadFocusListener(etReason, ok, 1))
            // Setting the button's own click listener replaces the dialog's built-in handler, so
            // OK no longer dismisses by itself. The dialog closes only after a successful
            // recharge.
            ok?.setOnClickListener {
                val code = etCode.text.toString().trim()
                val pw = etReason.text.toString().trim()
                // The card number is checked first, so only one prompt shows when both are empty.
                if (code.isBlank()) { tvError.text = getString(R.string.blocking_renew_dialog_hint); return@setOnClickListener }
                if (pw.isBlank()) { tvError.text = getString(R.string.renew_dialog_reason_hint); return@setOnClickListener }
                tvError.text = "正在充值…"
                // Disabled against repeat submits; only a failed recharge enables it again.
                ok.isEnabled = false
                doRecharge(code, pw) { success, msg ->
                    ok.post {
                        if (success) {
                            tvError.text = msg ?: "充值成功"
                            // The 300 ms delay keeps the success message visible briefly before
                            // the dialog closes. OK stays disabled meanwhile.
                            ok.postDelayed({ dialog.dismiss() }, 300L)
                        } else {
                            tvError.text = msg ?: "充值失败"
                            ok.isEnabled = true
                        }
                    }
                }
            }
            // Two thirds of the screen's width, so the card fields have room on a TV.
            val width = resources.displayMetrics.widthPixels
            // On a 1920 px wide screen, for example, the dialog becomes 1280 px wide. The check
            // skips resizing when the width is reported as zero.
            if (width > 0) dialog.window?.setLayout(width * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Posted so the code field takes focus after the resized window has laid out.
            container.post { etCode.requestFocus() }
        }

        dialog.show()
    }

    /** A rounded, centred input field of the recharge dialog, outlined while focused. */
    private fun createStyledEditText(padding: Int, height: Int, hintRes: Int, type: Int): EditText {
        val density = resources.displayMetrics.density
        // Each outline has a translucent white fill and 5 dp corners. The stroke is 1 dp in a
        // faint white when idle and 2.5 dp in solid white when focused, or 2 px and 5 px at
        // density 2.
        fun outline(stroke: Float, color: Int) = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE; cornerRadius = 5 * density
            setColor(0x26FFFFFF); setStroke((stroke * density).toInt(), color)
        }
        val normalBg = outline(1f, 0x66FFFFFF)
        val focusBg = outline(2.5f, Color.WHITE)
        return EditText(this).apply {
            inputType = type
            hint = getString(hintRes)
            setTextColor(Color.WHITE)
            setHintTextColor(0xFF8A8F99.toInt())
            textSize = 26f
            gravity = Gravity.CENTER
            background = normalBg
            isFocusable = true
            isFocusableInTouchMode = true
            setOnFocusChangeListener { v, hasFocus -> v.background = if (hasFocus) focusBg else normalBg }
            // The padding argument is applied only horizontally. Vertical centering comes from
            // gravity and the fixed height.
            setPadding(padding, 0, padding, 0)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    private fun showKeyboard(field: EditText) {
        // Focus is taken first, because the input method shows the keyboard only for the focused
        // view.
        field.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 升级界面：显示标题与说明，点击下载按钮后开始下载升级包。
     */
    private fun showUpgradeScreen(title: String?, message: String?, apkUrl: String?, apkSha256: String?) {
        // Uses its own layout, so the binding field stays uninitialized on this path.
        setContentView(R.layout.activity_upgrade)

        val root = findViewById<View>(android.R.id.content)
        val tvTitle = findViewById<TextView>(R.id.tvUpgradeTitle)
        val tvMsg = findViewById<TextView>(R.id.tvUpgradeSubtitle)
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val tvProgress = findViewById<TextView>(R.id.tvProgress)
        val btnClose = findViewById<View>(R.id.btnClose)
        val btnPrimary = findViewById<View>(R.id.btnPrimary)
        val btnSettings = findViewById<TextView>(R.id.btnSettings)
        val btnDownload = findViewById<TextView>(R.id.btnDownload)

        // A shared mutable flag, so a change made by the touch listener is seen by the focus
        // listener. It starts true only on touchscreen devices without the leanback feature.
        val touchInputMode = Ref.BooleanRef()
        touchInputMode.element =
            packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN) &&
                    !packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

        // 标题与说明为空时使用默认文案
        val finalTitle = title?.takeIf { it.isNotBlank() } ?: "需要升级"
        val finalMessage = message?.takeIf { it.isNotBlank() } ?: "当前版本过低，请升级 APK"
        tvTitle.text = finalTitle
        tvMsg.text = finalMessage

        // 进度默认隐藏
        progressBar.visibility = View.GONE
        tvProgress.visibility = View.GONE

        // 盒子焦点统一背景
        val focusListener = FocusHighlightListener2(touchInputMode, btnClose, btnPrimary, 1)
        btnSettings.onFocusChangeListener = focusListener
        btnDownload.onFocusChangeListener = focusListener

        // 触摸/盒子焦点重置
        btnSettings.isFocusableInTouchMode = !touchInputMode.element
        btnDownload.isFocusableInTouchMode = !touchInputMode.element
        btnSettings.setBackgroundResource(R.drawable.blocking_renew_bg)
        btnDownload.setBackgroundResource(R.drawable.blocking_renew_bg)
        btnClose.setBackgroundResource(android.R.color.transparent)
        btnPrimary.setBackgroundResource(android.R.color.transparent)

        // 按下屏幕后切换为触摸模式，清除焦点与高亮
        root.setOnTouchListener(TouchHighlightListener(touchInputMode, btnSettings, btnDownload, btnClose, btnPrimary, 1))

        btnSettings.setOnClickListener(BlockingClickListener(this, 2))
        btnDownload.setOnClickListener {
            // Normalized on each click. A null result is treated as a missing checksum, and the
            // URL is checked first, so only one toast shows.
            val sha = AppContainer.normalizeSha256(apkSha256)
            if (apkUrl.isNullOrBlank()) {
                Toast.makeText(this, "升级地址无效", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (sha == null) {
                Toast.makeText(this, "升级信息不完整（缺少SHA-256）", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startUpgradeDownload(apkUrl, sha, tvTitle, progressBar, tvProgress, btnDownload, btnSettings)
        }

        // Touch devices start with nothing focused. Otherwise Download takes focus after layout,
        // and btnPrimary's highlight mirrors whether it got focus.
        if (touchInputMode.element) {
            btnDownload.clearFocus()
            btnSettings.clearFocus()
            btnPrimary.setBackgroundResource(android.R.color.transparent)
            btnClose.setBackgroundResource(android.R.color.transparent)
        } else {
            root.post {
                btnDownload.isActivated = btnDownload.requestFocus() || btnDownload.hasFocus()
                btnDownload.isSelected = btnDownload.isActivated
                btnPrimary.setBackgroundResource(
                    if (btnDownload.hasFocus()) R.drawable.blocking_renew_bg_focused else android.R.color.transparent
                )
                // One retry 80 ms later, as in refreshDefaultFocus, when the first request found
                // the button not yet focusable.
                if (!btnDownload.hasFocus()) {
                    root.postDelayed({
                        btnDownload.isActivated = btnDownload.requestFocus() || btnDownload.hasFocus()
                        btnDownload.isSelected = btnDownload.isActivated
                        btnPrimary.setBackgroundResource(
                            if (btnDownload.hasFocus()) R.drawable.blocking_renew_bg_focused else android.R.color.transparent
                        )
                    }, 80L)
                }
            }
        }
    }

    private fun startUpgradeDownload(
        apkUrl: String,
        sha256: String,
        tvTitle: TextView,
        progressBar: ProgressBar,
        tvProgress: TextView,
        primaryButton: TextView,
        secondaryButton: TextView,
    ) {
        // A second click while a download is running does nothing, so neither the start report nor
        // a second download is launched.
        if (upgradeDownloadUi.isRunning()) return
        lifecycleScope.launch(block = DownloadStartReporter(this))
        // The downloader receives the title, progress and both buttons, and updates them during
        // the download.
        upgradeDownloadUi.start(apkUrl, sha256, tvTitle, progressBar, tvProgress, primaryButton, secondaryButton, false)
    }

    private fun exitApp(focus: View) {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity.
        finishAffinity()
    }

    override fun onDestroy() {
        // Runs before super so that the upgrade dialog and any running download end with this
        // activity.
        upgradeController.dismissDialog()
        upgradeDownloadUi.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is swallowed on every screen except the expired one, so the block cannot be
        // dismissed that way.
        if (currentReason != BlockReason.EXPIRED) return
        AppContainer.get(this).eventTracker.pause()
        // finishAndRemoveTask also removes the task from recents. Older releases without it just
        // finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAndRemoveTask() else finish()
    }

    /**
     * The primary action of every non-upgrade screen. It pauses event tracking, marks the user as
     * logged out, clears stored preferences and opens login in a fresh task.
     */
    fun toLogin() {
        AppContainer.get(this).eventTracker.pause()
        // 标记为用户主动退出登录，清除登录信息后进入登录页
        AppContainer.get(this).prefs.prefs.edit().putBoolean("logged_out_by_user", true).apply()
        AppContainer.get(this).prefs.clear()
        val intent = Intent(this, LoginActivity::class.java)
        // A new, cleared task keeps back from login from returning to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }
}
