/*
 * Binds one VOD poster card. inflate inflates item_vod_card against an optional parent without
 * attaching it. bind casts the root to FrameLayout and looks up the poster, title, meta bar with
 * its meta, rating and updating texts, and the focus view by id, in constructor order.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralera.client.R

/** View binding of item_vod_card: a VOD poster card (poster, title, meta bar, focus frame). */
class ItemBinding(
    val root: FrameLayout,
    val ivPoster: ImageView,
    val tvTitle: TextView,
    val metaBar: LinearLayout,
    val tvMeta: TextView,
    val tvRating: TextView,
    val tvUpdating: TextView,
    val vFocus: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemBinding =
            bind(inflater.inflate(R.layout.item_vod_card, parent, false))

        /**
         * Works on any already inflated view. A root that is not a FrameLayout throws
         * ClassCastException, and a missing id gives null, which the non-null parameters reject.
         */
        @JvmStatic
        fun bind(view: View): ItemBinding = ItemBinding(
            view as FrameLayout,
            view.findViewById(R.id.iv_poster),
            view.findViewById(R.id.tv_title),
            view.findViewById(R.id.meta_bar),
            view.findViewById(R.id.tv_meta),
            view.findViewById(R.id.tv_rating),
            view.findViewById(R.id.tv_updating),
            view.findViewById(R.id.v_focus),
        )
    }
}
