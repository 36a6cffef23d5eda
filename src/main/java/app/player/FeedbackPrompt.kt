package app.player

/** The player's feedback prompt: the reports already sent (by id) and when it may show again. */
class FeedbackPrompt {
    val submittedIds = HashSet<String>()
    var showing = false
    var nextPromptAtMs = 0L
    var cooldownMs = 60_000L

    fun remember(feedbackId: String) {
        submittedIds.add(feedbackId)
    }
}
