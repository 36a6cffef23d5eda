package com.dralera.client.ui.vod

import com.dralera.client.ui.itv.ItvHomeActivity

/**
 * The Aurora VOD page: the ITV home in its Aurora form. [ItvHomeActivity] and its adapters key
 * on this class for the 7 category cells, the 12 utility cells and the fixed poster window.
 */
open class AuroraVodActivity : ItvHomeActivity()
