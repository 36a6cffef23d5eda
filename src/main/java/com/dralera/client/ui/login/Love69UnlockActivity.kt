package com.dralera.client.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.login.UnlockForm
import app.model.PreferenceStore
import app.playback.EditorActionHandler
import com.dralera.client.ClientApp
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity

/**
 * The startup-password screen of the Love69 home style: BaseActivity.redirectToStartupUnlockIfNeeded
 * sends every screen here while the process's StartupAccessGate is locked (this build's home style
 * never redirects). The right password opens the gate and starts the launcher again.
 */
class Love69UnlockActivity : BaseActivity() {
    lateinit var passwordInput: EditText
    lateinit var errorText: TextView

    companion object {
        /** The password field's Done (or Enter): checks the password through [form]. */
        @JvmStatic
        fun onPasswordEditorAction(form: UnlockForm, input: EditText, activity: Love69UnlockActivity, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE && event?.keyCode != KeyEvent.KEYCODE_ENTER) return false
            // Enter reaches the listener on down and on up; the down press submits.
            if (event != null && event.action != KeyEvent.ACTION_DOWN) return true
            if (!form.submit(input.text.toString())) {
                activity.errorText.setText(R.string.love69_unlock_wrong)
                input.setText("")
                return true
            }
            activity.startActivity(
                Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            )
            activity.finish()
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_love69_unlock)
        passwordInput = findViewById(R.id.unlock_password)
        errorText = findViewById(R.id.unlock_error)
        val form = UnlockForm((application as ClientApp).love69StartupAccess, PreferenceStore.getInstance(this))
        passwordInput.setOnEditorActionListener(EditorActionHandler(form, passwordInput, this, 1))
        passwordInput.requestFocus()
    }
}
