package com.dralera.client.ui.itv

import android.widget.TextView
import com.dralera.client.R

/** Refreshes the Corex home's VOD marquee, then again after the notice poll's delay. */
class NoticeTicker(private val activity: CorexHomeActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.refreshSystemNoticeMarquee()
        activity.dateTimeHandler.postDelayed(this, activity.noticePoll.schedule.nextDelayMillis(60_000L))
    }
}

/** Shows the date and time and the network icon of the Corex home, every 30 s. */
class DateTimeTicker(private val activity: CorexHomeActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        activity.findViewById<TextView?>(R.id.date_time_text)?.text =
            activity.dateTimeFormat.format(System.currentTimeMillis())
        activity.updateNetworkStatusIcon()
        activity.dateTimeHandler.postDelayed(this, 30_000L)
    }
}
