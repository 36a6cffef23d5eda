package input

import android.widget.EditText

/** Keyboard behaviour of text fields on a TV: the keyboard opens on request, not on focus. */
object DownloadState {
    @JvmStatic
    fun applyKeyboardOnFocus(editText: EditText, show: Boolean) {
        editText.showSoftInputOnFocus = show
    }
}
