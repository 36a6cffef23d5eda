package app.repo

/**
 * What the player is asked to play. PlayerLauncher writes it into the player's intent as
 * "kind" plus ids; the player reads it back from there.
 */
sealed class PlaybackTarget

data class LiveTarget(@JvmField val channelId: Long) : PlaybackTarget()

data class TimeshiftTarget(@JvmField val channelId: Long, @JvmField val seekToSec: Long) : PlaybackTarget()

data class MovieTarget(@JvmField val vodId: Long) : PlaybackTarget()

data class EpisodeTarget(@JvmField val vodId: Long, @JvmField val episodeId: Long) : PlaybackTarget()

data class CatchupTarget(@JvmField val channelId: Long, @JvmField val programId: Long) : PlaybackTarget()
