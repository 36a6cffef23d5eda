/*
 * A single flow collector whose integer kind, fixed at construction, picks how each emitted value
 * is read and which target receives it. Kinds 0 to 8 cast the target to an activity, fragment,
 * holder, callback or downstream collector. Any other kind captures the first value and aborts the
 * flow. A kind paired with the wrong target type fails with a ClassCastException at its first
 * emission. Kind 4 routes login states through handleLoginState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.launch

import app.compliance.Failure
import app.compliance.Loading
import app.compliance.Success
import app.compliance.SearchResultSource
import app.state.Snapshot
import app.state.SnapshotHolder
import app.tasks.PostedAction
import app.vod.VodDetailState
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import android.widget.Toast
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

class UiEventHandler(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {

    /**
     * Builds the kind-4 login-state collector; the scope argument is not kept.
     */
    constructor(activity: LoginActivity, scope: CoroutineScope) : this(4, activity)

    fun handleLoginState(state: SearchResultSource<out Any?>) {
        val l = target as LoginActivity

        // reading the binding throws while it is not initialized
        if (state is Loading) l.b

        if (state is Success) {
            val store = l.store
            val user = store.savedEmail()

            if (user != null) {
                user.trim().toString()
            }

            l.b
        }

        if (state is Failure) {
            // A failed request clears the in-flight flag for the trial email submission.
            l.trialEmailSubmissionInFlight = false

            l.b
        }
    }

    override suspend fun emit(input: Any?) {
        when (kind) {
            0 -> {
                // The input is ignored; every emission re-applies the remote background and
                // images.
                val a0 = target as BaseActivity
                a0.applyRemoteBackground()
                a0.onRemoteImagesChanged()
            }
            1 -> {
                val source = input
                // Null values are dropped, and anything else is passed to the callback target.
                if (source != null) {
                    val a0 = target as (Any) -> Unit
                    a0.invoke(source)
                }
            }
            2 -> {
                val value = input as Set<*>
                // An empty set is ignored; a non-empty one only triggers the callback, without
                // passing its contents.
                if (!value.isEmpty()) {
                    val a0 = target as () -> Unit
                    a0.invoke()
                }
            }
            3 -> {
                val a0 = target as PlayerActivity
                a0.renderChannelPreviewEpg(input as SearchResultSource<Nothing>)
            }
            4 -> {
                handleLoginState(input as SearchResultSource<out Any?>)
            }
            5 -> {
                val a0 = target as SnapshotHolder
                // Overwrites the holder's latest snapshot, so readers only see the most recent
                // emission.
                a0.latest.set(input as Snapshot)
            }
            6 -> {
                // False is ignored. True shows the toast only when the fragment already has items
                // or sections, because both being empty returns from emit.
                if (input as Boolean) {
                    val a0 = target as VodCategoryPlaylistFragment
                    if (a0.allItemsInCategory.isEmpty() && a0.sections.isEmpty()) return

                    Toast.makeText(a0.requireContext(), "\u7f51\u7edc\u54cd\u5e94\u8f83\u6162\uff0c\u6b63\u5728\u5237\u65b0", 0).show()
                }
            }
            7 -> {
                val source2 = input as SearchResultSource<*>
                val activity = target as VodDetailActivity

                if (source2 is Loading) {
                    val vb = activity.b
                    vb.statusText.setText(activity.getString(2131952090))
                } else if (source2 is Success) {
                    val detailState = source2.data as VodDetailState
                    activity.detail = detailState.detail
                    activity.episodes = detailState.episodes
                    activity.renderDetail(detailState.detail)
                    activity.renderSimilar(detailState.similar)
                    activity.updatePreviewSource(detailState.detail, detailState.episodes)
                    activity.startPreviewIfReady()
                    activity.maybeAutoPlayOnOpen(detailState.detail, detailState.episodes)
                    // post queues the PostedAction on the view's UI thread, so it runs after this
                    // rendering pass.
                    activity.b.root.post(PostedAction(activity, 10, source2))
                    val vb = activity.b
                    vb.statusText.setText("")
                } else if (source2 is Failure) {
                    val vb = activity.b
                    val failureMessage =
                        if (source2.message.isBlank()) {
                            activity.getString(R.string.vod_detail_error)
                        } else {
                            activity.getString(R.string.vod_detail_error_message, source2.message)
                        }
                    vb.statusText.setText(failureMessage)
                }
            }
            8 -> {
                val flowInput = input as State<*>
                // Unwraps a DataStore state. Read and final errors are rethrown into the flow,
                // Data values are forwarded to the downstream collector target, and an
                // uninitialized state is rejected.
                when (flowInput) {
                    is ReadException -> throw flowInput.readException
                    is Final -> throw flowInput.finalException
                    is Data -> {
                        val a0 = target as FlowCollector<Any?>
                        a0.emit(flowInput.value)
                    }
                    is UnInitialized -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            else -> {
                // keeps the first value and stops the collection
                (target as Ref.ObjectRef<Any?>).element = input
                // Passing this as the owner lets the collecting operator recognize its own abort
                // and stop quietly instead of failing.
                throw AbortFlowException(this)
            }
        }
    }
}
