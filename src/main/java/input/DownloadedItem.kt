package input

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import kotlin.jvm.internal.Ref

/** Touch listener of the page-jump field: a tap opens the keyboard ([openKeyboard]) and marks it open. */
class DownloadedItem(
    private val keyboardOpen: Ref.BooleanRef,
    private val editText: EditText,
    private val openKeyboard: Runnable,
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && editText.isEnabled) {
            keyboardOpen.element = true
            openKeyboard.run()
        }
        return false
    }
}
