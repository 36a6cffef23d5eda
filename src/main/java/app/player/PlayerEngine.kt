package app.player

/** The player's playback engine as the watchers see it. */
interface PlayerEngine {
    fun currentPositionMs(): Long
}
