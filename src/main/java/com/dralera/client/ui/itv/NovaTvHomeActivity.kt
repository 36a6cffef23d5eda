package com.dralera.client.ui.itv

/**
 * The NovaTv home ("novatv_grid"): the ITV home with taller cells, smaller titles and a swipeable
 * window of 6 posters; the adapters key on this class for those.
 */
class NovaTvHomeActivity : ItvHomeActivity()
