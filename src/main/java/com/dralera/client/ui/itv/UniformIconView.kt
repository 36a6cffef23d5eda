package com.dralera.client.ui.itv

import android.content.Context
import android.widget.ImageView

/** The icon of a home card when the home draws all icons alike: scaled to fit its square. */
class UniformIconView(context: Context) : ImageView(context) {
    init {
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = false
    }
}
