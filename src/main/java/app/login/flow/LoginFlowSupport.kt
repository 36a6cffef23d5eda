package app.login.flow

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.dralera.client.R
import android.net.Uri
import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.auth.AuthConfig
import app.box.api.ApiException
import app.box.api.BoxApiClient
import app.di.AppContainer
import app.di.apiRepository
import app.model.PreferenceStore
import app.model.VodSection
import app.nav.DialogShowListener
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.login.ItvLoginActivity
import com.dralera.client.ui.login.LoginActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

// The login screen's saved account, kept in the PreferenceStore file beside the session.

fun PreferenceStore.isRememberEnabled(): Boolean = prefs.getBoolean("login_remember", false)

fun PreferenceStore.savedUsername(): String? = prefs.getString("login_saved_username", null)

fun PreferenceStore.savedPassword(): String? = prefs.getString("login_saved_password", null)

fun PreferenceStore.saveUsername(username: String?) {
    prefs.edit().putString("login_saved_username", username).apply()
}

/** Remembers the account for the next start, or forgets it when [remember] is off. */
fun PreferenceStore.saveCredentials(username: String?, password: String?, remember: Boolean) {
    prefs.edit()
        .putBoolean("login_remember", remember)
        .putString("login_saved_username", username)
        .putString("login_saved_password", password)
        .apply()
}

/**
 * True when the session holds plan facts (a status or an end): LoginStartupCheck's first test,
 * after which [hasPlanEnded] (through the login screen's checkSubscriptionExpired) picks the
 * blocking screen or the home. A session without them goes back to the form.
 */
fun PreferenceStore.isSubscriptionExpired(): Boolean = !getStatus().isNullOrBlank() || getExpiry() > 0L

/** The stored plan has run out: the backend said "expired", or its end (s or ms) has passed. */
fun PreferenceStore.hasPlanEnded(): Boolean {
    if (getStatus().equals("expired", ignoreCase = true)) return true
    val end = getExpiry()
    if (end <= 0L) return false
    val endMs = if (end < 100_000_000_000L) end * 1000L else end
    return endMs <= System.currentTimeMillis()
}

/** The stored plan end as "yyyy-MM-dd HH:mm" in the device's zone, or null when none is stored. */
fun PreferenceStore.getEndAt(): String? {
    val end = getExpiry()
    if (end <= 0L) return null
    val endMs = if (end < 100_000_000_000L) end * 1000L else end
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(endMs))
}

/** Turns a failed sign-in into the line the form shows: the message, with the API code when there is one. */
object FieldWatcher {
    @JvmStatic
    fun describe(message: String, error: Throwable): String {
        val code = (error as? ApiException)?.errorCode ?: return message
        return "$message ($code)"
    }
}

/** The account summary shown after a code sign-in, before the plan is checked. */
object HelpLauncher {
    @JvmStatic
    fun open(
        activity: Activity,
        deviceId: String?,
        username: String?,
        subscriptionId: String?,
        planType: String?,
        hasAccount: Boolean,
        onClose: (Any?, Int) -> Unit,
    ) {
        val lines = listOfNotNull(
            username?.takeIf { hasAccount }?.let { "账号: $it" },
            deviceId?.let { "设备: $it" },
            subscriptionId?.let { "订阅: $it" },
            planType?.let { "套餐: $it" },
        )
        val dialog = AlertDialog.Builder(activity)
            .setMessage(lines.joinToString("\n"))
            .setPositiveButton(android.R.string.ok) { dialog, which -> onClose(dialog, which) }
            .setCancelable(false)
            .create()
        // Styled once shown (DialogShowListener kind 3): its one button centred, focused and highlighted.
        dialog.setOnShowListener(DialogShowListener(dialog, activity, 3))
        dialog.show()
    }

    /** The summary's button: highlighted while pressed, or focused outside touch mode. */
    @JvmStatic
    fun refreshButtonStyle(button: Button) {
        button.setBackgroundResource(
            if (button.isPressed || (button.isFocused && !button.isInTouchMode)) R.drawable.button_focus_highlight else android.R.color.transparent
        )
    }

    /**
     * The help button of the blocking screen: shown when [enabled] and the backend's config names
     * an http(s) help page ("helppage"), which it then opens.
     */
    @JvmStatic
    fun setup(activity: BlockingActivity, enabled: Boolean) {
        val url = AuthConfig.getString("helppage", "").trim()
            .takeIf { it.startsWith("http://", true) || it.startsWith("https://", true) }
        val button = activity.b.btnSecondary
        button.visibility = if (enabled && url != null) View.VISIBLE else View.GONE
        button.setOnClickListener {
            activity.startActivity(
                Intent().setClassName(activity, "com.dralera.client.ui.me.HelpPageActivity").putExtra("extra_help_page_url", url),
            )
        }
    }
}

/** Shows the login form's trial notice (what [key] names, e.g. "trial_activate"), then runs [action]. */
fun AppContainer.showTrialNotice(activity: ItvLoginActivity, key: String, action: () -> Unit) {
    activity.showTrialNotice()
    action()
}

/** What the trial notice does once shown: kind 1 puts the focus on the activation code field. */
class TrialNoticeAction(private val activity: ItvLoginActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) activity.b.etActivationCode.requestFocus()
    }
}

/** After the summary: the plan check decides between the blocking screen and the home. */
internal fun checkRecoveryNetwork(activity: ItvLoginActivity) {
    activity.lifecycleScope.launch { LoginStartupCheck(CompletableDeferred(true), activity).run() }
}

/** The plans the backend sells, for the startup check (empty when the call fails, e.g. without a session). */
internal suspend fun LoadPlansTask(activity: LoginActivity): List<*> {
    val products = runCatching { (AppContainer.get(activity).apiRepository.api as BoxApiClient).fetchPayProducts() }
        .getOrNull() ?: return emptyList<Any>()
    return (0 until products.length()).map { products.get(it) }
}

/** The VOD home sections with their items, for the startup check (empty when the call fails). */
internal suspend fun LoadVodSectionsTask(activity: LoginActivity): List<VodSection> {
    val sections = runCatching { (AppContainer.get(activity).apiRepository.api as BoxApiClient).fetchCategorySections() }
        .getOrNull() ?: return emptyList()
    return (0 until sections.length()).map { i ->
        val o = sections.getJSONObject(i)
        val items = o.optJSONArray("items")
        VodSection(o.optLong("section_id", i.toLong()), o.optString("title"), (0 until (items?.length() ?: 0)).map { items!!.get(it) })
    }
}

/** Reads the recovery code from [uri] (a text file or content Uri); null when it holds none. */
internal fun diffCallback(activity: Activity, uri: Uri): String? =
    activity.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString().trim() }
