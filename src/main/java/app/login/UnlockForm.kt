package app.login

import app.login.flow.StartupAccessGate
import app.model.PreferenceStore

/**
 * The Love69 startup-password form: the account's password, stored at sign-in, opens [gate] for
 * this process. Without a stored password no input opens it.
 */
class UnlockForm(private val gate: StartupAccessGate, private val store: PreferenceStore) {
    /** Opens the gate when [typed] is the account's password; false otherwise. */
    fun submit(typed: String): Boolean {
        val expected = store.getPassword()
        if (expected.isNullOrEmpty() || typed != expected) return false
        gate.unlocked = true
        return true
    }
}
