package requests

import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Focus listener of the page-jump field: runs the field's earlier listener, and on leaving the field
 * marks the keyboard closed so that CENTER opens it again.
 */
class PageJumpFocusListener(
    private val previous: View.OnFocusChangeListener?,
    private val keyboardOpen: Ref.BooleanRef,
    private val editText: EditText,
    private val openKeyboard: Runnable,
    private val kind: Int,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        previous?.onFocusChange(view, hasFocus)
        if (!hasFocus) keyboardOpen.element = false
    }
}
