package app.player

/** Why PlaybackRetryState left ACTIVE for LOW_FREQUENCY retries. */
enum class LowFrequencyReason { RATE_LIMIT_STREAK, TRANSIENT_BUDGET }
