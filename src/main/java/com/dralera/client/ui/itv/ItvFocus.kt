package com.dralera.client.ui.itv

import android.view.View
import com.dralera.client.R

/**
 * Readies a home card for the ITV focus style: its resting scale is kept under tag_focus_scale,
 * and a touch gives the press feedback.
 */
fun View.bindItvFocus() {
    setTag(R.id.tag_focus_scale, scaleX)
    PressFeedbackKt.`_access$applyPressFeedback`(this)
}
