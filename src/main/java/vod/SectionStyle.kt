package vod

/** How app.vod.SectionAdapter lays out its rows; the category playlist uses DEFAULT. */
enum class SectionStyle { DEFAULT }
