package input

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Key listener of the page-jump field: CENTER/ENTER opens the keyboard the first time; once it is
 * open ([keyboardOpen]) the key passes on to the field (its editor action jumps).
 */
class PageJumpKeyListener(
    private val enabled: Boolean,
    private val editText: EditText,
    private val keyboardOpen: Ref.BooleanRef,
    private val openKeyboard: Runnable,
) : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (!enabled || !editText.isEnabled || keyboardOpen.element) return false
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) {
            keyboardOpen.element = true
            openKeyboard.run()
        }
        return true
    }
}
