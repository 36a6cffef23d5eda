package app.player

/** Where the catch-up overlay reopens: the channel, the programme and its day (yyyy-MM-dd in Beijing time). */
data class CatchupOverlayRestoreState(val channelId: Long, val programId: Long, val dayKey: String)
