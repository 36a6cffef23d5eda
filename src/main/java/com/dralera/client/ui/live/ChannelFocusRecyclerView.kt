package com.dralera.client.ui.live

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The channel column of the player's channel overlay: a RecyclerView the overlay code scrolls and focuses by position. */
class ChannelFocusRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs)
