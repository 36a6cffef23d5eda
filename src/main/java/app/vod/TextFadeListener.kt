package app.vod

import android.view.View
import android.widget.TextView

/** Re-applies VodHelper.applyTextFade to the meta label each time it is laid out. */
class TextFadeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        VodHelper.applyTextFade(v as TextView)
    }
}
