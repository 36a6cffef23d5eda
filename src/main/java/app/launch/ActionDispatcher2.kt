/*
 * Runs one of seventeen small UI and background actions, chosen by the integer targetContainer, on
 * a receiver (target) and an argument (payload) supplied at construction. Each branch casts target
 * and payload to the types it expects, and a mismatch throws ClassCastException. The actions
 * include removing a download, choosing a playback source, looking up a cached drawable,
 * cancelling an image load, highlighting an episode and opening VOD or KTV screens. Most branches
 * return Unit, but branch 4 returns the cached drawable or null and the default branch returns a
 * File.
 */
package app.launch

import androidx.core.content.ContextCompat
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dralera.client.R
import com.dralera.client.ui.history.HistoryFavoriteActivity
import com.dralera.client.ui.itv.CategoryItem
import com.dralera.client.ui.itv.HtmaxHomeActivity
import com.dralera.client.ui.itv.IptvProHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.ktv.KtvEntry
import com.dralera.client.ui.ktv.KtvFilter
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.VodDetailActivity
import concurrent.TaskExecutor
import d0.b_2
import download.DownloadListItem
import app.vod.VodDownloadManager
import imageloader.BitmapCache
import imageloader.LoadTask
import imageloader.Placeholder
import imagerequest.CachePolicy
import imagerequest.ImageRequest
import java.io.File
import java.io.IOException
import java.util.concurrent.ThreadPoolExecutor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.Channel
import model.Episode
import model.KtvCategory
import model.VodBundle

/**
 * Each instance is bound to one branch when it is built, so target and payload must already match
 * the types that branch casts to before invoke is called.
 */
class ActionDispatcher2(
    private val target: Any?,
    private val targetContainer: Int,
    private val payload: Any?,
) : Function0<Any?> {

    @Override
    override fun invoke(): Any? {
        // Values 0 through 16 pick a branch, and every other value falls through to the default
        // branch at the end.
        when (this.targetContainer) {
            0 -> {
                val text = (this.payload as TextContent).text
                val self = this.target as TextView

                self.text = text
                // Clearing all four compound drawables removes any icon left beside the previous
                // text.
                self.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                return Unit
            }
            1 -> {
                val self = this.target as HistoryFavoriteActivity
                val downloadedVodAdapter = self.downloadedVodAdapter

                // The adapter position is read before anything is deleted, so focus can move to
                // the vacated slot after the list is rendered again.
                val position = downloadedVodAdapter.indexOfKey(key = (this.payload as DownloadListItem).request.id())

                val manager = VodDownloadManager.getInstance(self)
                val item = (this.payload as DownloadListItem).item

                // This stays false if no downloaded entity matches, if the path check fails, or if
                // the directory cannot be deleted; any of these ends in a toast and an early
                // return.
                var removed = false

                if (item != null) {
                    val entity = manager.downloaded().find { entity ->
                        entity.id() == item.id()
                    }

                    if (entity != null) {
                        val file = File(entity.path)

                        val insideStorage = try {
                            // Canonical paths resolve ".." and symlinks, and the trailing
                            // separator stops a sibling directory from matching. For example, with
                            // downloadDir /d/dl, the file /d/dl2/a.mp4 does not start with
                            // "/d/dl/" and is rejected.
                            val absolutePath =
                                file.canonicalPath.startsWith(
                                    manager.downloadDir.canonicalPath + File.separator,
                                )

                            absolutePath
                        } catch (error: IOException) {
                            // If the canonical path cannot be computed, the file is treated as
                            // outside the storage directory.
                            Log.w(
                                "VodDownloadManager",
                                "Unable to verify VOD download path",
                                error,
                            )

                            false
                        }

                        if (!insideStorage) {
                            Log.w(
                                "VodDownloadManager",
                                "Refusing to remove VOD download outside its storage directory",
                            )
                        } else {
                            // The whole parent directory of the file is deleted, not just the file
                            // itself.
                            val parentDir = file.parentFile

                            // A missing or already removed parent directory counts as success, so
                            // the stale record is still dropped from the list.
                            if (
                                parentDir == null ||
                                !parentDir.exists() ||
                                parentDir.deleteRecursively()
                            ) {
                                // The saved list is rebuilt without this id. The helper entry is
                                // keyed by the id followed directly by the path.
                                val list = manager.downloaded().filterNot { entity ->
                                    entity.id() == item.id()
                                }

                                manager.saveDownloaded(list)
                                manager.helper.remove("${item.id()}${entity.path}")
                                manager.notifyListeners()
                                removed = true
                            } else {
                                Log.w(
                                    "VodDownloadManager",
                                    "Unable to remove VOD download directory ${parentDir.name}",
                                )
                            }
                        }
                    }

                    // Returning here skips the re-render and focus move, so the list on screen
                    // stays as it was.
                    if (!removed) {
                        Toast.makeText(
                            self,
                            R.string.download_delete_failed,
                            Toast.LENGTH_SHORT,
                        ).show()

                        return Unit
                    }
                } else {
                    // A null item means the entry is a queued or running download, not a finished
                    // one.
                    val key = (this.payload as DownloadListItem).request.id()
                    val job: Job?

                    synchronized(manager.lock) {
                        manager.tasks.remove(key)
                        manager.savePending()

                        job = manager.jobs.remove(key) as Job?
                    }

                    // The job is cancelled after the lock is released. The cleanup coroutine
                    // receives the same job, which may be null, and the key.
                    job?.cancel()

                    manager.notifyListeners()

                    manager.scope.launch {
                        manager.cleanupRemovedTask(job, key)
                    }
                }

                // Both the finished-download path and the pending-download path reach this point;
                // only a failed removal skips it.
                self.renderDownloadedContent()

                val myFavoriteRecycler = self.myFavoriteRecycler

                // Posting defers the focus change until the RecyclerView has handled the
                // re-render.
                myFavoriteRecycler.post {
                    self.focusAfterItemDeleted(
                        position = position,
                    )
                }

                return Unit
            }
            2 -> {
                val self = this.target as PlayerActivity

                self.updateLiveTimeshiftPreviewByTimelineX(
                    x = (this.payload as MotionEvent).x,
                )

                return Unit
            }
            3 -> {
                val self = this.target as PlayerActivity

                if (self.previewMode) {
                    self.previewChannelEpg(
                        guide = this.payload as Channel,
                    )
                }

                // A visibility of 0 is View.VISIBLE, so programs are refreshed only while the
                // bottom menu is showing.
                if (self.b.bottomMenuPanel.visibility == 0) {
                    self.refreshBottomMenuPrograms()
                }

                // The order is: re-resolve if the current endpoint's host prefers a fresh resolve,
                // otherwise play the current candidate, otherwise re-resolve because the list is
                // empty.
                val endpoint = self.candidates.getOrNull(index = self.edgeIdx)

                if (endpoint != null && self.isHostPreferFreshResolve(endpoint = endpoint)) {
                    self.reResolveAndPlay(
                        replaceCurrentSource = true,
                    )
                } else if (self.candidates.isNotEmpty()) {
                    self.startPlayback(
                        endpoint = self.candidates[self.edgeIdx],
                    )
                } else {
                    self.reResolveAndPlay(
                        replaceCurrentSource = true,
                    )
                }

                return Unit
            }
            4 -> {
                val self = this.target as ImageRequest
                val drawable =
                    if (self.cachePolicy != CachePolicy.ENABLED) {
                        null
                    } else {
                        val data = self.data

                        // The key is the trimmed string form of data, so values that differ only
                        // in surrounding whitespace share one cache entry.
                        val key =
                            ( data?.toString() ?: "" ).trim()

                        (this.payload as BitmapCache).get(key)
                    }

                return drawable
            }
            5 -> {
                val self = this.target as LoadTask<*>

                // After the cancel, ThreadPoolExecutor.remove takes the task out of the work queue
                // if it has not started yet, so it does not wait for a worker thread.
                self.cancel(true)
                ((this.payload as TaskExecutor).executor as ThreadPoolExecutor).remove(self)

                return Unit
            }
            6 -> {
                val self = this.target as Placeholder
                val imageView = this.payload as ImageView
                val resId = self.resId

                // A null resId clears the image instead of leaving an older drawable in place.
                if (resId != null) {
                    imageView.setImageResource(resId)
                } else {
                    imageView.setImageDrawable(null)
                }

                return Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val self = this.target as Function1<Throwable?, Unit>

                // The payload is passed through unchanged and may be null.
                self.invoke(this.payload as Throwable?)

                return Unit
            }
            8 -> {
                val self = this.target as Ref.BooleanRef

                // The flag is set even when the ObjectRef holds no dialog; in that case nothing is
                // dismissed.
                self.element = true
                (((this.payload as Ref.ObjectRef<*>).element) as Dialog?)?.dismiss()

                return Unit
            }
            9 -> {
                val self = this.target as SearchActivity

                self.applySearchHistoryText(query = this.payload as String)

                return Unit
            }
            10 -> {
                val episode = this.payload as Episode
                val episodeId = episode.id
                val self = this.target as VodDetailActivity

                self.selectedEpisodeId = episodeId

                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT.
                val portrait = self.resources.configuration.orientation == 1

                val lastIndex = self.b.episodeRangeContainer.childCount - 1

                // The loop visits every child from 0 to lastIndex, skips children that are not
                // TextViews, and does not run at all when the container is empty (lastIndex is
                // -1).
                var index = 0

                if (0 <= lastIndex) {
                    while (true) {
                        val child = self.b.episodeRangeContainer.getChildAt(index)
                        val tag = child as? TextView

                        if (tag != null) {
                            // A tag is highlighted by comparing its child index with
                            // selectedEpisodeRangeIndex, not by the episode that was just chosen.
                            val equals = index == self.selectedEpisodeRangeIndex

                            self.setBackgroundResourceKeepPadding(
                                view = tag,
                                resId = when {
                                    equals -> {
                                        R.drawable.favorite_tag_bg
                                    }
                                    portrait || !self.touchModeDevice -> {
                                        R.drawable.focusable_item_bg
                                    }
                                    else -> {
                                        R.drawable.touch_episode_item_bg
                                    }
                                },
                            )

                            tag.setTextColor(
                                ContextCompat.getColor(
                                    self,
                                    when {
                                        equals || portrait -> {
                                        R.color.text_on_dark
                                        }
                                        else -> {
                                        R.color.text_secondary
                                        }
                                    },
                                ),
                            )
                        }

                        val nextIndex = if (index == lastIndex) {
                            break
                        } else {
                            index + 1
                        }

                        index = nextIndex
                    }
                }

                // Playback starts only after all range tags have been restyled.
                self.playEpisode(item = episode)

                return Unit
            }
            11 -> {
                val solve = (this.target as CategoryItem).bundle
                val isEnabledOnLoadMore = this.payload as HtmaxHomeActivity

                // A category item without a bundle opens the VOD home instead.
                if (solve != null) {
                    isEnabledOnLoadMore.openVodBundle(bundle = solve)
                } else {
                    isEnabledOnLoadMore.openVodHome()
                }

                return Unit
            }
            12 -> {
                val solve = this.target as VodBundle
                val isEnabledOnLoadMore = this.payload as IptvProHomeActivity

                // Only a positive bundle id opens that bundle; an id of 0 or less opens the VOD
                // home.
                if (solve.id > 0L) {
                    isEnabledOnLoadMore.openVodBundle(bundle = solve)
                } else {
                    isEnabledOnLoadMore.openVodHome()
                }

                return Unit
            }
            13 -> {
                // The target must be a non-empty list whose first element is a VodBundle; only
                // that element is used.
                val indexOf = (this.target as List<*>)[0] as VodBundle
                val isEnabledOnLoadMore = this.payload as IptvProHomeActivity

                if (indexOf.id > 0L) {
                    isEnabledOnLoadMore.openVodBundle(bundle = indexOf)
                } else {
                    isEnabledOnLoadMore.openVodHome()
                }

                return Unit
            }
            14 -> {
                val assembleAndStore = (this.payload as VodBundle).id
                val categories = ArrayList<model.VodCategory>()

                val iterator = (this.payload as VodBundle).categories.iterator()

                while (iterator.hasNext()) {
                    val next = iterator.next()
                    // Only categories with a positive id and a non-blank name are kept. The first
                    // of these becomes categoryId, which is null when none qualify.
                    if (next.id > 0L && !next.name.isBlank()) {
                        categories.add(next)
                    }
                }

                val categoryId = categories.firstOrNull()?.id
                val isEnabledOnLoadMore = this.target as ItvHomeActivity

                isEnabledOnLoadMore.openVodCategory(groupId = assembleAndStore, categoryId = categoryId)

                return Unit
            }
            15 -> {
                // Any existing filter is replaced with one built from this category's id.
                val filter = KtvFilter((this.payload as KtvCategory).id)
                val isEnabledOnLoadMore = this.target as KtvActivity

                isEnabledOnLoadMore.replaceFilter(filter = filter)

                return Unit
            }
            16 -> {
                val isEnabledOnLoadMore = this.target as KtvActivity

                isEnabledOnLoadMore.select(item = (this.payload as KtvEntry))

                return Unit
            }
            else -> {
                // This only builds a path and creates nothing. For example, a name of "settings"
                // gives filesDir/datastore/settings.preferences_pb.
                val applicationContext = this.target as Context
                val name = (this.payload as b_2).a
                val fileName = "$name.preferences_pb"

                return File(
                    applicationContext.applicationContext.filesDir,
                    "datastore/$fileName",
                )
            }
        }
    }
}
