/*
 * Routes each value a flow emits to one of eight fixed handlers, chosen by kind, and casts target
 * and value to the types that handler expects. Only those casts tie a kind to its target type, so
 * a mismatched pair fails with ClassCastException on the first emit. Kinds 0, 3, 4, 6 and 7 update
 * a specific activity or fragment. Kinds 1, 2 and 5 forward the value to a callback or a holder.
 */
package app.nav

import android.widget.Toast
import app.coroutines.Function2Holder
import app.ui.LceState
import app.vod.DetailContent
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ActivityEventCollector(

    private val kind: Int,

    private val target: Any?,

) : FlowCollector<Any?> {

    /**
     * Binds the collector to the login branch, kind 4, with the activity as its target. The scope
     * argument is accepted but never stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(activity: LoginActivity, scope: CoroutineScope) : this(4, activity)

    @Suppress("UNCHECKED_CAST")

    override suspend fun emit(value: Any?) {

        when (kind) {

            // The emitted value is ignored here. Every emission reapplies the remote background
            // first and then calls onRemoteImagesChanged.
            0 -> {

                val a = target as BaseActivity

                a.applyRemoteBackground()

                a.onRemoteImagesChanged()

            }

            // Null values are dropped, and each non-null value goes to the single-argument
            // callback held as target.
            1 -> if (value != null) (target as (Any?) -> Unit).invoke(value)

            // The value must be a Set. The no-argument callback fires only for a non-empty set, so
            // emptySet() is ignored.
            2 -> if ((value as Set<*>).isNotEmpty()) (target as () -> Unit).invoke()

            3 -> (target as PlayerActivity).renderChannelPreviewEpg(value as LceState)

            4 -> {

                val state = value as LceState
                val a = target as LoginActivity
                when (state) {
                    is LceState.Loading -> a.b
                    is LceState.Success -> {
                        a.store.h()?.trim()
                        a.b
                    }
                    is LceState.Error -> {
                        // An error resets trialEmailSubmissionInFlight to false.
                        a.trialEmailSubmissionInFlight = false
                        a.b
                    }
                    else -> Unit
                }

            }

            // Stores the raw value in the holder's state, null included.
            5 -> {

                (target as Function2Holder).state.set(value)

            }

            6 -> {

                // The Boolean cast throws on a null or non-Boolean value, and false does nothing.
                if (value as Boolean) {

                    val f = target as VodCategoryPlaylistFragment

                    // The toast appears only when the fragment already shows content, either items
                    // in the category or sections.
                    if (f.allItemsInCategory.isNotEmpty() || f.sections.isNotEmpty()) {

                        android.widget.Toast.makeText(

                            f.requireContext(),

                            "\u7f51\u7edc\u54cd\u5e94\u8f83\u6162\uff0c\u6b63\u5728\u5237\u65b0",

                            android.widget.Toast.LENGTH_SHORT,

                        ).show()

                    }

                }

            }

            7 -> {

                val a = target as VodDetailActivity

                val lce = value as LceState

                when (lce) {

                    is LceState.Loading -> a.b.z.setText(

                        a.getString(R.string.vod_detail_loading)

                    )

                    is LceState.Success -> {

                        // Success data must be a DetailContent. Its detail and episodes are stored
                        // on the activity before any of the render and preview calls run.
                        val data = lce.data as DetailContent

                        a.detail = data.detail

                        a.episodes = data.episodes

                        a.renderDetail(data.detail)

                        a.renderSimilar(data.similarItems)

                        a.updatePreviewSource(data.detail, data.episodes)

                        a.startPreviewIfReady()

                        a.maybeAutoPlayOnOpen(data.detail, data.episodes)

                        // onDetailLoaded is posted to the view's message queue, so it runs after
                        // the rest of this branch, including the text reset below.
                        a.b.a.post { a.onDetailLoaded(lce) }

                        a.b.z.setText("")

                    }

                    is LceState.Error -> {

                        // A null or blank message falls back to the generic failure string. Any
                        // other message is formatted into the detailed failure string.
                        val msg = if (lce.message.isNullOrBlank()) {

                            a.getString(R.string.vod_detail_load_failed)

                        } else {

                            a.getString(R.string.vod_detail_load_failed_detail, lce.message)

                        }

                        a.b.z.setText(msg)

                    }

                    else -> Unit

                }

            }

        }

    }

}
