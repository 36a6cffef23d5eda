package app.vod

import app.model.VodEpisode

/** The player title of an episode: its own title when it already names the series, else the series title before it. */
fun VodEpisode.formatTitle(seriesTitle: String): String = when {
    title.isBlank() -> "$seriesTitle E$episode"
    title.startsWith(seriesTitle) -> title
    else -> "$seriesTitle $title"
}
