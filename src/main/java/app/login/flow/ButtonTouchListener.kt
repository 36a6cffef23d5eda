package app.login.flow

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import app.nav.ActionTouchListener

/**
 * Touch listener of a dialog button, by kind: 0 is the code sign-in summary's button, which keeps
 * its pressed state itself, clicks on a release inside it and repaints after each event (the
 * press-and-click of ActionTouchListener kind 5, with HelpLauncher's repaint).
 */
class ButtonTouchListener(private val kind: Int, private val button: Button) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean =
        ActionTouchListener(listOf({ if (kind == 0) HelpLauncher.refreshButtonStyle(button) }), 5).onTouch(view, event)
}
