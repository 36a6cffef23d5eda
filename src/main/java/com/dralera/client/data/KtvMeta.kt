package com.dralera.client.data

import com.dralera.client.ui.ktv.LabeledString

/** What the KTV screens filter by (BoxApiClient.fetchKtvMeta): categories (key = id) and languages (key = code). */
class KtvMeta(@JvmField val categories: List<LabeledString>, @JvmField val languages: List<LabeledString>)

/** One page of KTV songs and how many the whole list holds. */
class KtvSongPage(val songs: List<KtvSong>, val total: Int)
