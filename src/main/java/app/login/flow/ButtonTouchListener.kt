package app.login.flow

import android.view.MotionEvent
import android.view.View
import android.widget.Button

/**
 * Touch listener of a dialog button, by kind: 0 is the code sign-in summary's button, which keeps
 * its pressed state itself, clicks on a release inside it and repaints after each event.
 */
class ButtonTouchListener(private val kind: Int, private val button: Button) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.isPressed = true
            MotionEvent.ACTION_UP -> {
                view.isPressed = false
                if (event.x in 0f..view.width.toFloat() && event.y in 0f..view.height.toFloat()) view.performClick()
            }
            MotionEvent.ACTION_CANCEL -> view.isPressed = false
        }
        if (kind == 0) HelpLauncher.refreshButtonStyle(button)
        return true
    }
}
