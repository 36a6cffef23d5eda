/*
 * Requests a human-verification challenge for this install and shows it in the dialog, or shows an
 * error title instead. The challenge state sits in Ref holders and collections shared with the
 * caller, so a good load resets all of them before it shows the new numbers. Both error paths end
 * by calling refreshButtons on the answer buttons.
 */
package app.ui

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.box.api.ApiException
import app.di.AppContainer
import com.dralera.client.R
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

private suspend fun loadHumanVerificationChallenge(
    context: Context,
    verifyToken: String,
    titleText: TextView,
    baseTitleTextSizeSp: Float,
    answerButtons: List<Button>,
    challengeStartedAt: Ref.LongRef,
    currentChallengeId: Ref.ObjectRef<String?>,
    currentNumbers: Ref.ObjectRef<List<Int>>,
    selectedProgress: Ref.IntRef,
    pickedStack: MutableList<Button>,
    wrongFlashButtons: MutableList<Button>,
    doneSet: MutableSet<Int>,
    buttonPool: Ref.ObjectRef<List<Int>>,
    answerLabels: List<TextView>,
    answerGrid: LinearLayout,
    buttonHeightDp: Float,
    dialog: AlertDialog
) {

    // The device id comes from the install id, and the channel id comes from the stored device
    // profile's deviceId.
    runCatching {
        AppContainer.get(context).let { container ->
            container.client.requestHumanVerification(
                deviceId = container.installId.getInstallId(),
                verifyToken = verifyToken,
                channelId = container.storage.deviceProfile().deviceId
            )
        }
    }.onSuccess { challenge ->
        if (challenge.challengeId.isNullOrBlank() || challenge.numbers.isEmpty()) {
            // A blank challenge id or an empty number list can't be shown, so the title gets the
            // empty-challenge message and no state is reset.
            applyTitle(titleText, baseTitleTextSizeSp, context.getString(R.string.human_verify_error_empty))
            refreshButtons(answerButtons)
            return@onSuccess
        }
        // At most four numbers are kept: [3, 7, 1, 5, 9] becomes [3, 7, 1, 5], and the title reads
        // "3  7  1  5".
        val numbers = challenge.numbers.take(4)
        challengeStartedAt.element = System.currentTimeMillis()
        currentChallengeId.element = challenge.challengeId
        currentNumbers.element = numbers
        selectedProgress.element = 0
        pickedStack.clear()
        wrongFlashButtons.clear()
        doneSet.clear()
        // Each button's Int tag indexes this shuffled list of 1 to 9, so tags must lie in 0..8. A
        // tag of 2 with the pool [4, 9, 2, ...] labels that button "2".
        buttonPool.element = (1..9).toMutableList().also { Collections.shuffle(it) }
        val targetText = numbers.joinToString(separator = "  ")
        titleText.textSize = baseTitleTextSizeSp
        titleText.text = targetText
        answerLabels.forEach { it.text = "" }
        answerButtons.forEach { button ->
            button.text = buttonPool.element[button.tag as Int].toString()
            button.background = buttonBackground(button.tag as Int, scaledDimension(buttonHeightDp, 8), 0)
            button.isEnabled = true
        }
        // Posting runs the layout setup after the current UI work, once the new button texts are
        // in place.
        answerGrid.post {
            setupHumanVerificationLayout(answerGrid, context, dialog)
        }
        answerButtons.firstOrNull()?.requestFocus()
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        android.util.Log.w("HumanVerificationDialog", "Failed to load human verification challenge", throwable)
        val apiException = throwable as? ApiException
        val errorCode = apiException?.errorCode
        // Only an ApiException with error code 4113 gets the cooldown message, built from
        // cooldownMs. Every other failure falls through to the generic message.
        if (apiException != null && errorCode == 4113) {
            applyTitle(titleText, baseTitleTextSizeSp, cooldownMessage(context, apiException.cooldownMs))
            refreshButtons(answerButtons)
            return@onFailure
        }
        val errorMessage = context.getString(R.string.human_verify_error_generic)
        applyTitle(titleText, baseTitleTextSizeSp, errorMessage)
        refreshButtons(answerButtons)
    }
}
