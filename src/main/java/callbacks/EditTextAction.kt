package callbacks

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Actions on a text field, chosen by kind; 11 opens the soft keyboard on it (the page-jump field). */
class EditTextAction(private val kind: Int, private val editText: EditText) : Runnable {
    override fun run() {
        if (kind != 11) return
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
