/*
 * Binds the VOD detail screen's layout. inflate builds the view tree with no parent and hands it
 * to bind. bind casts the root to LinearLayout, looks up each child by id and passes the results
 * to the constructor by position, so the argument order must follow the property order.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dralera.client.R

/** View binding of activity_vod_detail (VodDetailActivity): the views it fills and its actions (play, favourite, download). */
class ActivityVodDetailBinding(
    val root: LinearLayout,
    @JvmField val ivPoster: ImageView,
    val tvTitle: TextView,
    val tvMeta: TextView,
    val tvDescription: TextView,
    val tvCast: TextView,
    val playButton: Button,
    val favoriteButton: Button,
    val downloadButton: Button,
    val episodeRangeList: LinearLayout,
    val statusText: TextView,
) {
    companion object {
        /**
         * With a null parent the root comes back detached, and the caller must set it as content
         * or add it to a container itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityVodDetailBinding =
            bind(inflater.inflate(R.layout.activity_vod_detail, null, false))

        /**
         * A root that is not a LinearLayout throws ClassCastException, and a missing id gives
         * null, which the non-null constructor parameters reject.
         */
        @JvmStatic
        fun bind(view: View): ActivityVodDetailBinding = ActivityVodDetailBinding(
            view as LinearLayout,
            view.findViewById(R.id.iv_poster),
            view.findViewById(R.id.tv_title),
            view.findViewById(R.id.tv_meta),
            view.findViewById(R.id.tv_description),
            view.findViewById(R.id.tv_cast),
            view.findViewById(R.id.play_button),
            view.findViewById(R.id.favorite_button),
            view.findViewById(R.id.download_button),
            view.findViewById(R.id.episode_range_list),
            view.findViewById(R.id.detail_status_text),
        )
    }
}
