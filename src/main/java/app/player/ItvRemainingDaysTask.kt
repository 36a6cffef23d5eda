package app.player

import app.di.AppContainer
import app.ui.DisplayText
import com.dralera.client.ui.live.PlayerActivity

/**
 * Fetches the account profile and shows its label and remaining days
 * in the player footer. Nothing is updated when the fetch fails.
 */
class ItvRemainingDaysTask(
    private val activity: PlayerActivity,
) {
    suspend fun load() {
        // Any thrown failure becomes null and leaves both footer lines unchanged.
        val profile = runCatching { AppContainer.from(activity).apiRepository.fetchProfile() }.getOrNull()
        if (profile == null) return
        val bindingRef = activity.b
        // A blank or empty label shows "--".
        val label = profile.label.takeUnless(String::isBlank) ?: "--"
        bindingRef.footerTextOne.text = label
        val remainingText = activity.resolveItvRemainingDays(profile.remainingDays).let {
            // A value judged missing clears the second line instead of showing a placeholder.
            if (DisplayText.isMissingValue(it)) "" else it
        }
        bindingRef.footerTextTwo.text = remainingText
    }
}
