/*
 * Robolectric tests of the Me page as MainActivity and the blocking screen's settings show it,
 * each against a fresh stub server. setUp starts the server and runs the session manager's
 * verification to completion before any page opens. openMePage and openMePageByRemote open the
 * page and wait until the account card shows a "device-" user id and a device id. They also store
 * the activity in main, which walk and the key presses target. post sends raw JSON straight to the
 * server to create state outside the app, such as extra device sign-ins. Tests click or press
 * keys, pump the main looper, then check the server's recorded requests (path, method, body),
 * toasts and stored preferences.
 */
package com.dralera.client.ui.me

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.account.BindingViewHolder
import app.auth.AuthConfig
import app.di.AppContainer
import app.di.authContext
import app.ui.AppSettings
import app.ui.MenuItemAction
import com.dralera.client.receiver.BootCompletedReceiver
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.block.BlockingSettingsActivity
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.login.Screens
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.BoxStubServer
import stubs.StandIn

/** The Me page as MainActivity (and the blocking screen's settings) show it, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MeFragmentTest {
    /**
     * A getter, so each use reads the current test's application rather than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: BoxStubServer
    /**
     * Set only by the two page openers, so walk and the key presses need one of them to have run
     * first, or lateinit throws.
     */
    private lateinit var main: android.app.Activity

    @Before
    fun setUp() {
        server = StandIn.start(app)
        // runBlocking makes the verification finish before any test opens a page.
        runBlocking { AppContainer.get(app).sessionManager.submitVerification("", "") }
    }

    @After
    fun tearDown() = server.close()

    /** Opens MainActivity on its Me page and waits for the account to load. */
    private fun openMePage(): MeFragment {
        // The extra opens MainActivity directly on its Me page, without navigating the top menu.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_OPEN_SETTINGS_MENU, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        // Runs pending fragment transactions so the MeFragment exists before the fragment list is
        // searched; single() fails unless there is exactly one.
        shadowOf(Looper.getMainLooper()).idle()
        main = controller.get()
        val me = controller.get().supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        // A step of 20 ms advances the looper clock each round, so delayed posts and layout run
        // while the account loads, within 15 s.
        Screens.waitUntil(15_000, "account", 20) { me.binding.tvUserId.text.contains("device-") && me.binding.tvDeviceId.text.isNotEmpty() }
        return me
    }

    /** Opens the Me page from the top menu by the remote, as a TV user does (the page then starts in D-pad mode). */
    private fun openMePageByRemote(): MeFragment {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        controller.windowFocusChanged(true)
        main = controller.get()
        val activity = controller.get()
        // More than three top menu entries means the menu has loaded enough for the right-key
        // walk.
        com.dralera.client.ui.itv.HomeWait.until("the top menu") { activity.topMenus.size > 3 }
        // Presses RIGHT at most 12 times and stops pressing once focus rests on actionProfile, so
        // the centre press below opens that entry.
        repeat(12) { if (activity.window.currentFocus !== activity.binding.actionProfile) HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT) }
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        com.dralera.client.ui.itv.HomeWait.until("the Me page") { activity.currentFragmentInHost() is MeFragment }
        val me = activity.currentFragmentInHost() as MeFragment
        Screens.waitUntil(15_000, "account", 20) { me.binding.tvUserId.text.contains("device-") && me.binding.tvDeviceId.text.isNotEmpty() }
        return me
    }

    /** Presses [keys] (D, U, L, R) and returns every view that held focus on the way. */
    private fun walk(keys: String): List<View> = keys.map {
        // Any letter other than D, U or L is taken as RIGHT.
        HomeKeys.press(main, when (it) { 'D' -> KeyEvent.KEYCODE_DPAD_DOWN; 'U' -> KeyEvent.KEYCODE_DPAD_UP; 'L' -> KeyEvent.KEYCODE_DPAD_LEFT; else -> KeyEvent.KEYCODE_DPAD_RIGHT })
        // The !! fails the test if a key press leaves nothing focused.
        main.window.currentFocus!!
    }

    private fun click(view: View) {
        // performClick returns true only when a click listener ran, so a control without one fails
        // here.
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Goes to the server directly over HttpURLConnection, outside the app's client and its stored
     * session.
     */
    private fun post(path: String, body: JSONObject): JSONObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
        // The whole response body is parsed as one JSON object; an HTTP error status makes
        // inputStream throw instead.
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    @Test
    fun accountCardShowsTheStandInAccount() {
        val me = openMePage()
        // The !! makes a missing stored label fail the test rather than match anything.
        val label = AppContainer.get(app).installId.getAccountLabel()
        assertTrue(me.binding.tvUserId.text.toString(), me.binding.tvUserId.text.contains(label!!))
        // The stand-in's plan has expired: no days left; its end shows as a date.
        assertTrue(me.binding.tvMembershipDays.text.toString(), me.binding.tvMembershipDays.text.contains("0 days"))
        // Formats the stub plan end (1700000000 seconds, as milliseconds) in the default locale
        // and time zone, the same way the page shows it.
        val end = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(java.util.Date(1700000000_000L))
        assertTrue(me.binding.tvMembershipDays.text.toString(), me.binding.tvMembershipDays.text.endsWith(": $end"))
        // The recovery code line shows the account's code.
        val session = post("/api/box/v1/auth/token-login", JSONObject().put("token", AppContainer.get(app).installId.getToken())).getJSONObject("data")
        // The recovery code comes from a token-login with the app's own token.
        assertTrue(me.binding.tvRecoveryCode.text.toString(), me.binding.tvRecoveryCode.text.endsWith(": " + session.getString("recovery_code")))
    }

    @Test
    fun theRemoteWalksEachColumnTopToBottomAndReachesEveryControlOfTheCards() {
        // The account on three boxes: the device list shows three rows, two of them with a remove button.
        val session = post("/api/box/v1/auth/token-login", JSONObject().put("token", AppContainer.get(app).installId.getToken())).getJSONObject("data")
        // Signs the same account in on two more boxes, so the device list has three rows and only
        // the current one lacks a remove button.
        for (box in listOf("second-box", "third-box")) post("/api/box/v1/auth/account-login", JSONObject().put("account", session.getString("username")).put("password", session.getString("password_plain")).put("device_id", box))
        val me = openMePageByRemote()
        val b = me.binding
        Screens.waitUntil(15_000, "three device rows", 20) { b.rvDevices.childCount == 3 }
        // Opened by the remote, the page starts with focus on the account card.
        assertTrue(b.cardAccount.isFocused)
        // The page's first child is the frame all tops are measured in, so views in different
        // cards compare by position.
        val page = b.root.getChildAt(0) as android.view.ViewGroup
        fun top(v: View) = android.graphics.Rect().also { v.getDrawingRect(it); page.offsetDescendantRectToMyCoords(v, it) }.top
        // DOWN from [start] until focus comes back to a view it held (a column's last control leads back to its card).
        fun down(start: View): List<View> {
            val path = mutableListOf(start)
            // walk presses all 24 keys before the loop looks at the foci. Only the prefix up to
            // the first view seen again is kept.
            for (v in walk("D".repeat(24))) if (v in path) break else path += v
            return path
        }
        // The tops must already be in ascending order. For example, [10, 40, 40, 90] passes and
        // [10, 90, 40] fails. The message lists resource names, so every view on the path needs an
        // id.
        fun assertGoesDown(path: List<View>) = assertEquals(path.map { app.resources.getResourceEntryName(it.id) }.toString(), path.map(::top).sorted(), path.map(::top))

        // The left column: the account card's controls, the devices' remove buttons, every settings row.
        val left = down(b.cardAccount)
        assertGoesDown(left)
        // Only shown remove buttons count; the current device's row has none, so two are expected.
        val kicks = (0 until b.rvDevices.childCount).mapNotNull { b.rvDevices.getChildAt(it).findViewById<Button>(com.dralera.client.R.id.btn_device_kick) }.filter { it.isShown }
        assertEquals(2, kicks.size)
        // Rows hidden on this device are filtered out, since focus cannot reach them.
        val rows = listOf(b.rowAppSettingDirectLive, b.rowAppSettingAutoCrossScreen, b.rowAppSettingExitConfirm, b.rowAppSettingAutoStart,
            b.rowAppSettingPip, b.rowAppSettingLanguage, b.rowAppSettingExitBehavior, b.rowAppSettingDecoder).filter { it.isShown }
        (listOf(b.btnRegenerateRecoveryCode, b.btnAccountPrimary, b.cardDevicesInfo, b.cardSettings) + kicks + rows)
            .forEach { assertTrue(app.resources.getResourceEntryName(it.id), it in left) }
        // UP from the last row walks the column back up to the account card.
        b.rowAppSettingDecoder.requestFocus()
        val up = walk("U".repeat(24))
        // Keeps the path up to and including the first arrival at the account card. If the card is
        // never reached, indexOfFirst gives -1, the list is empty and last() throws.
        val back = (listOf<View>(b.rowAppSettingDecoder) + up).let { it.take(it.indexOfFirst { v -> v === b.cardAccount } + 1) }
        assertEquals(b.cardAccount, back.last())
        // Reversed, so the upward path must read top to bottom like the downward one.
        assertGoesDown(back.reversed())
        (rows + b.appSettingsHeader + b.cardDevicesInfo).forEach { assertTrue(app.resources.getResourceEntryName(it.id), it in back) }

        // The right column: redeem, the update check (RIGHT from it: the version text), diagnostics.
        b.cardAccount.requestFocus()
        // One RIGHT from the account card gives the first control of the right column, the start
        // of its downward walk.
        val right = down(walk("R").single())
        assertGoesDown(right)
        listOf(b.cardMembership, b.redeemButton, b.cardAppUpdate, b.btnCheckUpdate, b.cardDiagnosticsInfo, b.btnRunDiagnostics)
            .forEach { assertTrue(app.resources.getResourceEntryName(it.id), it in right) }
        b.cardAccount.requestFocus()
        // RIGHT, then as many DOWNs as btnCheckUpdate's index in the right path (index 0 is its
        // start), then RIGHT. For example, index 3 gives "RDDDR", which must end on the version
        // text.
        assertEquals(b.versionText, walk("R" + "D".repeat(right.indexOf(b.btnCheckUpdate)) + "R").last())
    }

    @Test
    fun everyButtonThePageShowsHasItsJob() {
        val me = openMePage()
        val shown = mutableListOf<Button>()
        fun collect(v: View) {
            // A switch toggles itself; the others need their listener.
            if (v is Button && v !is android.widget.CompoundButton && v.isShown) shown += v
            // Walks the whole view tree depth first from the page's root.
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(me.binding.root)
        // More than five guards against a collection that came back nearly empty and so would pass
        // trivially.
        assertTrue(shown.size > 5)
        shown.forEach { assertTrue(app.resources.getResourceEntryName(it.id), it.hasOnClickListeners()) }
    }

    @Test
    fun redeemByTheRemoteShowsItsFieldsAndTheButtonThatSubmitsSaysSo() {
        val me = openMePage()
        val redeem = me.binding.redeemButton
        redeem.requestFocus()
        // Centre on the redeem button reveals its card number and secret fields.
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, me.binding.etRedeemCardNumber.visibility)
        me.binding.etRedeemCardNumber.requestFocus()
        "1234567".forEach { HomeKeys.press(main, KeyEvent.KEYCODE_0 + (it - '0')) }
        // DOWN moves from the number field to the secret field, and the DOWN after the secret
        // returns focus to the redeem button.
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        "7654321".forEach { HomeKeys.press(main, KeyEvent.KEYCODE_0 + (it - '0')) }
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(redeem.isFocused)
        // The button's text turns to the confirm string once the fields are filled.
        assertEquals(app.getString(com.dralera.client.R.string.me_redeem_confirm), redeem.text.toString())
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        // The stub server refuses the card; the test waits only for the request to be recorded,
        // then checks its body.
        Screens.waitUntil(15_000, "the stand-in's refusal", 20) { server.received("/api/box/v1/auth/redeem-card").isNotEmpty() }
        val body = server.received("/api/box/v1/auth/redeem-card").single().body
        assertEquals("1234567", body["card_number"])
        assertEquals("7654321", body["card_secret"])
    }

    @Test
    fun recoveryCodeIsRegeneratedAfterTheConfirmation() {
        val me = openMePage()
        val before = me.binding.tvRecoveryCode.text.toString()
        // A user's repeat of a request within 2 s gets the last answer (RequestCoordinator): wait as a user would.
        Thread.sleep(2_100)
        // The first press only asks for confirmation, so no POST has been sent yet.
        click(me.binding.btnRegenerateRecoveryCode)
        assertEquals(0, server.received("/api/box/v1/me/recovery-code").count { it.method == "POST" })
        // The primary button confirms; exactly one POST must follow.
        click(me.binding.btnAccountPrimary)
        Screens.waitUntil(15_000, "new code", 20) { me.binding.recoveryNoticeText.text.contains(app.getString(com.dralera.client.R.string.me_recovery_supplement_success)) }
        assertEquals(1, server.received("/api/box/v1/me/recovery-code").count { it.method == "POST" })
        // The account card's line shows the new code too.
        Screens.waitUntil(15_000, "the new code on its line", 20) { me.binding.tvRecoveryCode.text.toString() != before }
        // The code follows ": " on the account line. It must be 16 characters long and appear in
        // the notice too.
        val code = me.binding.tvRecoveryCode.text.toString().substringAfter(": ")
        assertTrue(me.binding.recoveryNoticeText.text.toString(), code.length == 16 && me.binding.recoveryNoticeText.text.contains(code))
    }

    @Test
    fun emailBindSendsACodeAndShowsTheRefusalOfAWrongOne() {
        val me = openMePage()
        me.binding.etBindEmail.setText("viewer@example.com")
        // Runs what the text change posts before the click, so the button acts on the typed
        // address.
        shadowOf(Looper.getMainLooper()).idle()
        click(me.binding.btnAccountPrimary)
        Screens.waitUntil(15_000, "code input", 20) { me.binding.etEmailCode.visibility == View.VISIBLE }
        // single() also asserts that exactly one code request was sent.
        assertEquals("viewer@example.com", server.received("/api/box/v1/auth/email-recover/request").single().body["email"])
        me.binding.etEmailCode.setText("123456")
        click(me.binding.btnAccountPrimary)
        // Waits until the bind request was sent and a toast other than the one containing the
        // checked substring has shown, with no email submission still pending.
        Screens.waitUntil(15_000, "refusal", 20) { server.received("/api/box/v1/me/email/bind").isNotEmpty() && ShadowToast.getTextOfLatestToast()?.contains("验证") != true && ShadowToast.shownToastCount() > 0 && !me.hasEmailSubmittingRequest() }
        assertEquals("123456", server.received("/api/box/v1/me/email/bind").single().body["code"])
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun devicesListTheCurrentOneWithoutRemoveAndRemoveAnother() {
        // The same account signs in on a second box first.
        val session = post("/api/box/v1/auth/token-login", JSONObject().put("token", AppContainer.get(app).installId.getToken())).getJSONObject("data")
        // The account signs in on "second-box" before the page opens, so the list loads two
        // devices.
        post("/api/box/v1/auth/account-login", JSONObject().put("account", session.getString("username")).put("password", session.getString("password_plain")).put("device_id", "second-box"))
        val me = openMePage()
        val rv = me.binding.rvDevices
        Screens.waitUntil(15_000, "two rows", 20) { rv.adapter!!.itemCount == 2 }
        // Measures at the list's exact width with unbounded height, then lays it out at that full
        // height, so both rows exist as child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(rv.left, rv.top, rv.right, rv.top + rv.measuredHeight)
        val rows = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as BindingViewHolder }
        // The current device's row offers no remove; the other one does.
        assertEquals(1, rows.count { it.binding.btnKick.visibility == View.GONE })
        // A user's repeat of a request within 2 s gets the last answer (RequestCoordinator): wait as a user would.
        Thread.sleep(2_100)
        // Only the other device's row shows the remove button.
        click(rows.single { it.binding.btnKick.visibility == View.VISIBLE }.binding.btnKick)
        // The view model's list dropping to one entry marks the removal as done.
        Screens.waitUntil(30_000, "removed", 20) { (me.vm.subscription.value as List<*>).size == 1 }
        // single() also asserts that exactly one request hit that device's path, and it was a
        // DELETE.
        assertEquals("DELETE", server.received("/api/box/v1/me/devices/second-box").single().method)
    }

    @Test
    fun referralIsFetchedAndItsCardStaysHiddenOnTheItvChannel() {
        val me = openMePage()
        // The referral is fetched even though its card stays hidden on this channel.
        Screens.waitUntil(15_000, "referral", 20) { me.vm.referral.value is app.ui.SuccessResult }
        val referral = (me.vm.referral.value as app.ui.SuccessResult).data as app.model.ReferralInfo
        assertTrue(referral.code!!.startsWith("RU"))
        assertEquals(0, referral.invitedCount)
        assertEquals(View.GONE, me.binding.cardReferral.visibility)
    }

    @Test
    fun settingsAreStoredAndApplied() {
        val me = openMePage()
        // Auto start: the row's switch, then a boot opens the app.
        assertFalse(me.binding.switchAppSettingAutoStart.isChecked)
        // Clicking the row toggles its switch and stores the setting.
        click(me.binding.rowAppSettingAutoStart)
        assertTrue(me.binding.switchAppSettingAutoStart.isChecked)
        assertTrue(app.getSharedPreferences("me_app_settings", 0).getBoolean("auto_start", false))
        // The boot receiver is called directly. With auto start stored, it starts LoginActivity.
        BootCompletedReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // nextStartedActivity takes the intent off the list, unlike Screens.nextStarted, which
        // only peeks.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Decoder: picked in its dialog, stored, and shown.
        click(me.binding.btnDecoder)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // List item 1 of the decoder dialog is expected to be SOFTWARE_FIRST.
        shadowOf(dialog.listView).performItemClick(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MenuItemAction.SOFTWARE_FIRST, AppSettings.getDecoderMode(app))
        assertEquals(app.getString(com.dralera.client.R.string.decoder_software_first), me.binding.tvDecoderValue.text.toString())
    }

    @Test
    fun updateCheckAsksTheStandInAndShowsThisIsTheLatest() {
        val me = openMePage()
        click(me.binding.btnCheckUpdate)
        // The button being enabled again is taken as the end of the check. No step is given, so
        // the looper clock is not advanced while waiting.
        Screens.waitUntil(15_000, "update result") { me.binding.btnCheckUpdate.isEnabled }
        assertEquals("已是最新版本", me.binding.updateStatusText.text.toString())
        // MainActivity may ask as well, and within 2 s the request engine answers both from one
        // request, so the count is one or two.
        assertTrue(server.received("/api/box/v1/upgrade/check").isNotEmpty())
    }

    @Test
    fun diagnosticsAreUploaded() {
        val me = openMePage()
        click(me.binding.btnRunDiagnostics)
        Screens.waitUntil(15_000, "diagnostics", 20) { server.received("/api/box/v1/diagnostics").isNotEmpty() }
        val body = server.received("/api/box/v1/diagnostics").single().body
        // The uploaded device_info must carry the model the runtime reports in Build.MODEL.
        assertEquals(android.os.Build.MODEL, (body["device_info"] as Map<*, *>)["model"])
        Screens.waitUntil(15_000, "toast", 20) { ShadowToast.getTextOfLatestToast() == app.getString(com.dralera.client.R.string.me_diagnostics_sent) }
    }

    @Test
    fun logoutReturnsToLoginMarkedAsByTheUser() {
        val me = openMePage()
        assertEquals(app.getString(com.dralera.client.R.string.me_logout), me.binding.btnAccountPrimary.text.toString())
        // Also checks the literal, so the test pins the default locale's text of me_logout.
        assertEquals("Log out", me.binding.btnAccountPrimary.text.toString())
        click(me.binding.btnAccountPrimary)
        // MainActivity finishing marks the hand-back to login.
        Screens.waitUntil(15_000, "login screen", 20) { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The flag records that the user chose to log out.
        assertTrue(AppContainer.get(app).installId.prefs.getBoolean("logged_out_by_user", false))
        assertEquals(1, server.received("/api/box/v1/auth/logout").size)
    }

    @Test
    fun tenTapsOnTheVersionToggleOpsMode() {
        val me = openMePage()
        // Nine taps must not enable ops mode; the tenth below does.
        repeat(9) { click(me.binding.opsModeTapTarget) }
        assertFalse(app.getSharedPreferences("ops_mode", 0).getBoolean("enabled", false))
        click(me.binding.opsModeTapTarget)
        assertTrue(app.getSharedPreferences("ops_mode", 0).getBoolean("enabled", false))
    }

    @Test
    fun rechargeCardRefusesAnEmptyCodeThenShowsTheStandInsRefusal() {
        val me = openMePage()
        click(me.binding.upgrade1fButton)
        // Two clicks with empty fields end in the empty-card-number toast and no request.
        click(me.binding.upgrade1fButton)
        assertEquals(app.getString(com.dralera.client.R.string.me_redeem_card_number_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(server.received("/api/box/v1/auth/redeem-card").isEmpty())

        me.binding.etRedeemCardNumber.setText("1234567890")
        me.binding.etRedeemCardPassword.setText("secret")
        click(me.binding.upgrade1fButton)
        // Waits for the request and for a toast other than the empty-number one, the server's
        // refusal.
        Screens.waitUntil(15_000, "refusal", 20) { server.received("/api/box/v1/auth/redeem-card").isNotEmpty() && ShadowToast.getTextOfLatestToast() != app.getString(com.dralera.client.R.string.me_redeem_card_number_empty) }
        assertEquals("1234567890", server.received("/api/box/v1/auth/redeem-card").single().body["card_number"])
    }

    @Test
    fun loginQrCardShowsTheShareQrCode() {
        // The stand-in's config shares the login (its accounts start again, so the box signs in again); the page opens once the app has it.
        server = StandIn.shareTheLogin(server, """{"qr1": "Scan to install", "qr1url": "https://example.com/app", "qr2": "Scan to log in"}""")
        runBlocking { AppContainer.get(app).sessionManager.submitVerification("", "") }
        // Waits until the app's session params carry setshare with a qr2 entry, so the page opens
        // with the share config loaded.
        Screens.waitUntil(15_000, "the share config", 20) { AuthConfig.session.get().params.has("setshare") && AuthConfig.session.get().params.getJSONObject("setshare").has("qr2") }
        val me = openMePage()
        val card = me.binding.crossPlatformLogin
        // The primary QR image being set marks the card as rendered.
        Screens.waitUntil(15_000, "qr", 20) { card.qrPrimary.drawable != null }
        assertEquals("Scan to install", card.qr1Label.text.toString())
        assertEquals("Scan to log in", card.qr2Label.text.toString())
    }

    @Test
    fun loginQrCardStaysHiddenWhileTheConfigSwitchesSharingOff() {
        // The stand-in's config: setshare {"enabled": false}.
        runBlocking { AppContainer.get(app).authContext.refresh() }
        val me = openMePage()
        assertEquals(View.GONE, (me.binding.crossPlatformLogin.root as View).visibility)
    }

    @Test
    fun blockingScreensSettingsShowTheMePage() {
        val blocking = Robolectric.buildActivity(com.dralera.client.ui.block.BlockingActivity::class.java,
            Intent(app, com.dralera.client.ui.block.BlockingActivity::class.java).putExtra("reason", "EXPIRED")).setup().get()
        click(blocking.findViewById(com.dralera.client.R.id.btnOpenSettings))
        // The settings button must start BlockingSettingsActivity; its intent is then used to
        // build that activity.
        val started = shadowOf(blocking).nextStartedActivity
        assertEquals(BlockingSettingsActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(BlockingSettingsActivity::class.java, started).setup()
        // Runs the fragment transaction so the MeFragment can be found.
        shadowOf(Looper.getMainLooper()).idle()
        val me = controller.get().supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
        Screens.waitUntil(15_000, "account", 20) { me.binding.tvUserId.text.contains("device-") }
    }
}
