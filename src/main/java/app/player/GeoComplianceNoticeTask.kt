package app.player

import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.nav.ActionKeyListener
import app.nav.ActionTouchListener
import app.nav.DialogShowListener
import app.ui.AppExitState
import app.ui.GeoComplianceNotice
import androidx.core.content.ContextCompat
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.delay

/**
 * Waits until the activity is resumed and a [GeoComplianceNotice] is pending,
 * then shows the notice once in a dialog. Stops early when the app is exiting,
 * the notice was already shown or the activity is going away.
 */
class GeoComplianceNoticeTask(
    private val activity: PlayerActivity,
) {
    /**
     * Polls once a second. Exit, shown and finishing checks run before each wait, so the loop ends
     * with the activity.
     */
    suspend fun run() {
        val notice: GeoComplianceNotice
        while (true) {
            if (AppExitState.terminating.get()) return
            if (activity.geoComplianceNoticeShown) return
            if (activity.isFinishing || activity.isDestroyed) return
            // Until resumed, the pending notice is never queried.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                delay(1_000L)
                continue
            }
            val pending = AppExitState.pendingGeoNotice()
            if (pending != null) {
                notice = pending
                break
            }
            delay(1_000L)
        }

        // Set before the dialog is built, so another run returns at the check above.
        activity.geoComplianceNoticeShown = true

        val dialogBuilder = AlertDialog.Builder(activity, R.style.Theme_DraleRa_Dialog_VideoSettings).apply {
            setMessage(notice.message)
            setCancelable(false)
            setPositiveButton(
                activity.getString(R.string.player_ops_dialog_close),
                DialogExitListener(activity, 1),
            )
        }
        val dialog = dialogBuilder.create()
        val density = activity.resources.displayMetrics.density
        dialog.window?.apply {
            // Rounded backdrop for the notice dialog
            setBackgroundDrawable(
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    // A 5 dp radius in pixels. For example, density 2.0 gives 10 px.
                    cornerRadius = 5 * density
                    setColor(ContextCompat.getColor(activity, R.color.black80))
                },
            )
        }

        // Add the OK button only when the notice asks for it.
        if (notice.acknowledgeExit) {
            val okTitle = activity.getString(R.string.player_ops_dialog_ok)
            // This button is added with no click listener.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, okTitle, null as DialogInterface.OnClickListener?)
        }

        // Attached before show() so it fires on this first show.
        dialog.setOnShowListener(DialogShowListener(dialog, activity, 1))
        dialog.show()
    }

    companion object {
        /** Styles a dialog action button: focus style, height and touch and key handling. */
        @JvmStatic
        fun styleDialogButtons(
            focusCollector: ArrayList<Any?>,
            activity: PlayerActivity,
            strokePx: Float,
            clickHeightPx: Int,
            button: Button?,
        ) {
            // A null button is ignored.
            val actionButton = button ?: return
            actionButton.isAllCaps = false
            // Each styled button adds its result to focusCollector, the list its listeners share.
            focusCollector.add(activity.applyGeoDialogButtonFocusStyle(actionButton, strokePx))
            actionButton.setOnTouchListener(ActionTouchListener(focusCollector, 5))
            // Reassigning the params, not only mutating them, makes the view lay out again at the
            // new height.
            actionButton.layoutParams = actionButton.layoutParams.apply {
                height = clickHeightPx
            }
            actionButton.setOnTouchListener(ActionTouchListener(focusCollector, 6))
            actionButton.setOnKeyListener(ActionKeyListener(focusCollector, 4))
        }
    }
}
