package app.model

/** What a playback feedback report says went wrong (its "reason" code). */
enum class PlaybackFeedbackKind(@JvmField val code: String) {
    CANNOT_PLAY("cannot_play"),
}

/** Where the user sent a playback feedback report from (its "trigger" code). */
enum class PlaybackFeedbackSource(@JvmField val code: String) {
    ERROR_SCREEN("error_screen"),
    SETTINGS_MENU("settings_menu"),
}

/** One playback feedback report (POST /playback/feedback): the item, the reason and what the player saw. */
data class FeedbackReport(
    val contentId: Long,
    val subId: Long?,
    val reason: PlaybackFeedbackKind,
    val trigger: PlaybackFeedbackSource,
    val positionSec: Long?,
    val errorCode: String?,
    val errorDetail: String?,
    val httpStatus: Int?,
    val edgeHost: String?,
    val edgeLine: String?,
    val clientSessionId: String?,
)
