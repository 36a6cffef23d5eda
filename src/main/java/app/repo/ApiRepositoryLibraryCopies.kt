// Library copies cut out of ApiRepository.kt: the members of library classes (okhttp3 Dispatcher, media3 PGS subtitle
// parser and CompositeMediaSource listener, appcompat ActionMode wrapper, material SnackbarManager,
// emoji2 MetadataRepo, coordinatorlayout DAG sort, Crashlytics builders, gms Tasks executor,
// datastore actor, StateListAnimator, Tracks.Group) whose obfuscated names collided with
// ApiRepository. Nothing in the app calls them; this file stays out of the build.
// Imports of the merged class that only these members use:
// import actor.ActorLoop
// import actor.ActorMessage
// import actor.MessageConsumer
// import android.animation.ValueAnimator
// import android.content.Context
// import android.graphics.Bitmap
// import android.graphics.Typeface
// import android.os.Handler
// import android.os.Looper
// import android.os.Message
// import android.util.SparseArray
// import android.view.ActionMode
// import android.view.Menu
// import android.view.MenuItem
// import androidx.datastore.preferences.protobuf.r0_2
// import androidx.datastore.preferences.protobuf.t0_2
// import androidx.media3.common.util.Consumer
// import androidx.media3.common.util.ParsableByteArray
// import androidx.media3.common.util.Util
// import anim.AnimatorCallbacks
// import animstate.StateAnimatorTuple
// import callback.CompletionAction
// import chain.IgnoreResultContinuation
// import collection.CompactMap
// import collection.HashedArrayMap
// import collection.LongKeyedArray
// import common.LoadEventDispatcher
// import common.ParserDefaults
// import common.TaskRunnable
// import compat.ActionModeWrapper
// import compat.CompatActionMode
// import compat.ModeCallback
// import core.CompatMenuItem
// import cue.SubtitleCue
// import drm.DrmEventDispatcher
// import drm.DrmEventListener
// import emoji.EmojiEntry
// import emoji.EmojiNode
// import emojidata.MetadataTable
// import handler.HandlerCallbacks
// import http.HttpCall
// import http.QueuedCall
// import httputil.DispatcherThreadFactory
// import kotlinx.coroutines.CoroutineScope
// import kotlinx.coroutines.Job
// import kotlinx.coroutines.channels.Channel
// import kotlinx.coroutines.channels.ClosedSendChannelException
// import kotlinx.coroutines.channels.onClosed
// import kotlinx.coroutines.launch
// import menu.CompatMenu
// import menu.WrappedMenu
// import menu.WrappedMenuItem
// import pgs.PgsCueState
// import pool.ObjectPool
// import prefs.ValueWriter
// import relay.CompletionRelay
// import report.Checks
// import report.OsInfo
// import report.ProcessInfo
// import report.RolloutAssignmentInfo
// import report.RolloutVariantInfo
// import sessions.SendQueuedMessages
// import sessions.SessionConnection
// import snackbar.TimeoutCallback
// import snackbar.TimeoutRecord
// import snackbar.TransientBar
// import source.CompositeSource
// import source.LoadData
// import source.LoadEventListener
// import source.LoadInfo
// import source.PeriodId
// import source.TrackGroupSet
// import task.ListenerEntry
// import task.TaskImpl
// import tasks.TaskUtils
// import text.CueParser
// import text.ParseOptions
// import text.ParsedSubtitle
// import text.TimedCues
// import worker.CallableContinuation
// import java.io.IOException
// import java.io.InterruptedIOException
// import java.nio.ByteBuffer
// import java.util.ArrayDeque
// import java.util.Arrays
// import java.util.concurrent.Callable
// import java.util.concurrent.CopyOnWriteArrayList
// import java.util.concurrent.Executor
// import java.util.concurrent.ExecutorService
// import java.util.concurrent.LinkedBlockingDeque
// import java.util.concurrent.RejectedExecutionException
// import java.util.concurrent.SynchronousQueue
// import java.util.concurrent.ThreadPoolExecutor
// import java.util.concurrent.TimeUnit
// import java.util.concurrent.atomic.AtomicInteger
// import java.util.zip.Inflater
// import kotlin.coroutines.CoroutineContext
// The class was declared as: class ApiRepository : LoadEventListener, DrmEventListener, ModeCallback, CueParser {
// constructor(kind: Int) of ApiRepository.kt held these kinds too (ApiRepository.kt keeps kind 9):
//     constructor(kind: Int) {
//         when (kind) {
//             3 -> {
//                 second = ArrayDeque<Any?>()
//                 third = ArrayDeque<Any?>()
//                 fourth = ArrayDeque<Any?>()
//             }
//             6 -> {
//                 first = HashedArrayMap<Any?, Any?>()
//                 second = SparseArray<Any?>()
//                 third = LongKeyedArray<Any?>()
//                 fourth = HashedArrayMap<Any?, Any?>()
//             }
//             7 -> {
//                 first = ArrayList<Any?>()
//                 second = null
//                 third = null
//                 fourth = AnimatorCallbacks(2, this)
//             }
//             9 -> {
//                 first = HashMap<Any?, Any?>()
//                 second = LinkedHashMap<Any?, Any?>()
//                 third = LinkedHashMap<Any?, Any?>()
//                 fourth = LinkedHashMap<Any?, Any?>()
//             }
//             10 -> {
//                 first = Any()
//                 second = Handler(Looper.getMainLooper(), HandlerCallbacks(4, this))
//             }
//             11 -> {
//                 first = null
//                 second = ArrayList<Any?>()
//                 third = null
//                 fourth = ""
//             }
//             16 -> {
//                 first = ParsableByteArray()
//                 second = ParsableByteArray()
//                 third = PgsCueState()
//             }
//             else -> {
//                 first = ObjectPool<Any?>(10)
//                 second = CompactMap<Any?, Any?>()
//                 third = ArrayList<Any?>()
//                 fourth = HashSet<Any?>()
//             }
//         }
//     }
// 
    constructor(scope: CoroutineScope, onComplete: CompletionAction, consumer: MessageConsumer) {
        // The scope is kept so offer can start the consumer loop in it; third is an unlimited
        // channel, so trySend can fail only when the channel is closed and never for lack of room;
        // fourth counts offered messages, starting at 0.
        first = scope
        second = consumer
        third = Channel<ActorMessage>(Channel.UNLIMITED)
        fourth = AtomicInteger(0)
        // When the scope's context has no Job, no completion relay is registered and onComplete is
        // not passed on here.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(CompletionRelay(onComplete, this))
        }
    }

    constructor(context: CoroutineContext) {
        // Messages waiting to be sent sit in a deque bounded at 20; sendLifecycleMessage drains it
        // into one batch launched on this context.
        first = context
        third = LinkedBlockingDeque<Message>(20)
        fourth = SessionConnection(0, this)
    }

    constructor(executor: Executor) {
        // The chain starts from an already completed task, so the first submit has a finished tail
        // to follow. Third is the lock that both submit methods hold while they swap the tail.
        second = TaskUtils.forResult(null)
        third = Any()
        fourth = ThreadLocal<Any?>()
        first = executor
        // The executor gets its first runnable during construction, after first has been assigned
        // just above.
        executor.execute(TaskRunnable(18, this))
    }

    constructor(message: r0_2, schema: t0_2, writer: ValueWriter) {
        first = message
        second = ""
        third = schema
        fourth = writer
    }

    constructor(typeface: Typeface, metadata: MetadataTable) {
        fourth = typeface
        first = metadata
        third = EmojiNode(1024)
        // The int stored at field slot 6 is an offset relative to the field's own position, so
        // adding vectorField gives the vector's absolute start, whose first int is its element
        // count. An offset of 0 means the field is absent, and the count is then 0.
        val listOffset = metadata.fieldOffset(6)
        val listLength = if (listOffset != 0) {
            val vectorField = listOffset + metadata.position
            val vectorStart = (metadata.buffer as ByteBuffer).getInt(vectorField) + vectorField
            (metadata.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // Two chars per entry leave room for Character.toChars to write a surrogate pair for code
        // points above U+FFFF. Entry i writes at index 2 * i, so 100 entries need 200 chars.
        second = CharArray(listLength * 2)
        // The count is read again to bound the loop, so the array size and the loop bound always
        // agree.
        val countOffset = metadata.fieldOffset(6)
        val entryCount = if (countOffset != 0) {
            val vectorField = countOffset + metadata.position
            val vectorStart = (metadata.buffer as ByteBuffer).getInt(vectorField) + vectorField
            (metadata.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until entryCount) {
            val entry = EmojiEntry(this, index)
            val item = entry.item()
            val idOffset = item.fieldOffset(4)
            // An entry whose id field is absent gets code point 0.
            val codepoint = if (idOffset != 0) (item.buffer as ByteBuffer).getInt(idOffset + item.position) else 0
            Character.toChars(codepoint, second as CharArray, index * 2)
            // Every entry must have at least one code point, or end below would be -1;
            // checkArgument throws before the node is touched.
            Checks.checkArgument(entry.codepointsLength() > 0, "invalid metadata codepoint length")
            // The entry is inserted into the root node keyed by its code points from index 0
            // through end inclusive.
            val end = entry.codepointsLength() - 1
            (third as EmojiNode).put(entry, 0, end)
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        // Wrappers for action modes collect in third, and wrapped menus are cached in fourth keyed
        // by the original menu, so repeated callbacks for one mode or menu reuse the same object.
        second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = CompactMap<Any?, Any?>()
    }

    constructor(source: CompositeSource, id: Any?) {
        fourth = source
        // Both dispatchers start with window index 0 and no period. Before each forwarded event,
        // updateDispatchers replaces them with ones that target the child window and period.
        second = LoadEventDispatcher(source.eventDispatcher.listeners as CopyOnWriteArrayList<*>, 0, null)
        third = DrmEventDispatcher(source.drmEventDispatcher.listeners, 0, null)
        // id is the child identifier passed to the composite source's mapping calls in
        // updateDispatchers and adjustLoadData.
        first = id
    }

    constructor(tracks: TrackGroupSet, supported: BooleanArray) {
        first = tracks
        second = supported
        // Both flag arrays are sized to the group's length and start all false.
        val length = tracks.length
        third = BooleanArray(length)
        fourth = BooleanArray(length)
    }

    /**
     * Keeps only messages whose what matches and returns the one with the greatest getWhen. No
     * match yields null, and among equal times maxByOrNull keeps the earliest in list order.
     */
    fun findLatestMessage(messages: ArrayList<Message>, what: Int): Message? =
        messages.filter { it.what == what }.maxByOrNull { it.getWhen() }

    fun cancelRecord(record: TimeoutRecord, event: Int): Boolean {
        // If the callback is gone, pending timeout messages stay in place and the method reports
        // false.
        val callback = record.callbackRef.get() as TimeoutCallback?
        if (callback != null) {
            (second as Handler).removeCallbacksAndMessages(record)
            // Pending timeout messages for the record are removed first. Then message what 1, with
            // event as arg1 and the callback's bar, goes to the bar's shared handler.
            val handler = TransientBar.handler
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.bar))
            return true
        }
        return false
    }

    // Depth-first walk that appends each node after everything it depends on.
    fun sortNode(node: Any?, result: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // A node already in result was fully handled through another path, so shared dependencies
        // are appended only once. When A depends on B and B on C, the order comes out C, B, A.
        if (result.contains(node)) {
            return
        }
        // A node still in visiting is an ancestor on the current path, so reaching it again means
        // a cycle.
        if (visiting.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        // Nodes without an entry in the edge map count as having no dependencies.
        val edges = (second as CompactMap<Any?, Any?>).getOrDefault(node, null) as ArrayList<Any?>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                sortNode(edges[i], result, visiting)
            }
        }
        // Leaving visiting before appending lets a later path find this node as done rather than
        // as a cycle.
        visiting.remove(node)
        result.add(node)
    }

    /**
     * All load and DRM callbacks follow one pattern. They retarget the dispatchers to the child
     * and drop the event when the period has no child mapping; load events also have their times
     * translated through adjustLoadData.
     */
    override fun onDrmSessionManagerError(windowIndex: Int, periodId: PeriodId?, error: Exception) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).sessionManagerError(error)
        }
    }

    override fun onLoadStarted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).loadStarted(loadInfo, adjustLoadData(loadData, periodId))
        }
    }

    override fun onLoadCompleted(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).loadCompleted(loadInfo, adjustLoadData(loadData, periodId))
        }
    }

    override fun onDrmKeysLoaded(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).keysLoaded()
        }
    }

    /**
     * The waiting deque is changed under the lock, but promotion runs after the lock is released;
     * promoteWaitingCalls takes the lock itself.
     */
    fun enqueue(call: QueuedCall) {
        synchronized(this) {
            (second as ArrayDeque<QueuedCall>).add(call)
        }
        promoteWaitingCalls()
    }

    /**
     * Synchronous calls go straight to the running sync deque and skip the total and per-host
     * limits in promoteWaitingCalls, but runningCallsCount includes them.
     */
    @Synchronized
    fun addRunningSyncCall(call: HttpCall) {
        (fourth as ArrayDeque<HttpCall>).add(call)
    }

    @Synchronized
    fun getExecutorService(): ExecutorService {
        // The pool is built lazily under the instance lock, so only one is created. With zero core
        // threads, an unbounded maximum, a SynchronousQueue and a 60 second keep-alive, each task
        // gets an idle or new thread at once, and idle threads end after 60 seconds.
        if (first as ThreadPoolExecutor? == null) {
            val queue = SynchronousQueue<Runnable>()
            val threadFactory = DispatcherThreadFactory("OkHttp Dispatcher", false)
            first = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, queue, threadFactory)
        }
        return first as ThreadPoolExecutor
    }

    /**
     * The caller names the deque that held the call. Removal happens under the lock, and a call
     * that is not there throws AssertionError.
     */
    fun finishCall(deque: ArrayDeque<Any?>, call: Any?) {
        synchronized(this) {
            if (!deque.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        // A finished call frees a slot, so waiting calls are promoted right away.
        promoteWaitingCalls()
    }

    fun getMenuState(mode: CompatActionMode): ActionModeWrapper {
        // Wrappers are matched to the mode by identity with a linear search. A mode seen for the
        // first time gets a new wrapper appended.
        val wrappers = third as ArrayList<ActionModeWrapper?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.mode === mode) return wrapper
        }
        val wrapper = ActionModeWrapper(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * True only when a current record exists and its callback is the very object passed in; a null
     * callback is never current.
     */
    fun isCurrent(callback: TimeoutCallback?): Boolean {
        val record = third as TimeoutRecord?
        return record != null && callback != null && record.callbackRef.get() === callback
    }

    // Points both dispatchers at the child window and period; false when the period has no child mapping.
    fun updateDispatchers(windowIndex: Int, periodId: PeriodId?): Boolean {
        val id = first
        val source = fourth as CompositeSource
        val childPeriodId: PeriodId?
        if (periodId != null) {
            // A null period passes through as null. A non-null period with no child mapping ends
            // the call with false, so the event is not forwarded.
            childPeriodId = source.childPeriodId(id, periodId) ?: return false
        } else {
            childPeriodId = null
        }
        val childWindowIndex = source.childWindowIndex(windowIndex, id)
        val eventDispatcher = second as LoadEventDispatcher
        // Dispatchers are rebuilt only when the window index or period changes, so a run of events
        // for the same child reuses the same objects.
        if (eventDispatcher.windowIndex != childWindowIndex ||
            !Util.a(eventDispatcher.mediaPeriodId as PeriodId?, childPeriodId)
        ) {
            second = LoadEventDispatcher(
                source.eventDispatcher.listeners as CopyOnWriteArrayList<*>,
                childWindowIndex,
                childPeriodId,
            )
        }
        val drmDispatcher = third as DrmEventDispatcher
        if (drmDispatcher.windowIndex != childWindowIndex || !Util.a(drmDispatcher.mediaPeriodId, childPeriodId)) {
            third = DrmEventDispatcher(source.drmEventDispatcher.listeners, childWindowIndex, childPeriodId)
        }
        return true
    }

    fun adjustLoadData(loadData: LoadData, periodId: PeriodId?): LoadData {
        val source = fourth as CompositeSource
        val id = first
        val startTime = loadData.startTimeMs
        val adjustedStart = source.childMediaTime(startTime, id)
        val endTime = loadData.endTimeMs
        val adjustedEnd = source.childMediaTime(endTime, id)
        // When neither time changes under the child mapping, the original object is returned
        // without a copy; otherwise the copy differs only in the two times.
        if (adjustedStart == startTime && adjustedEnd == endTime) {
            return loadData
        }
        return LoadData(
            loadData.dataType,
            loadData.trackType,
            loadData.trackFormat,
            loadData.selectionReason,
            loadData.selectionData,
            adjustedStart,
            adjustedEnd,
        )
    }

    fun offer(message: ActorMessage) {
        val channel = third as Channel<ActorMessage>
        // check throws IllegalStateException if the send does not succeed. A closed channel
        // rethrows its close cause, or a ClosedSendChannelException when it was closed without
        // one.
        check(
            channel.trySend(message)
                .onClosed { throw it ?: ClosedSendChannelException("Channel was closed normally") }
                .isSuccess
        )
        // Only the first pending message starts the consumer loop.
        if ((fourth as AtomicInteger).getAndIncrement() == 0) {
            (first as CoroutineScope).launch(block = ActorLoop(this, null))
        }
    }

    fun pauseTimeout(callback: TimeoutCallback?) {
        // The lock is the shared object in first, so pausing, restoring and the current-record
        // checks cannot interleave. Only the current record is paused, and pausing it a second
        // time changes nothing.
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val record = third as TimeoutRecord
                if (!record.paused) {
                    record.paused = true
                    (second as Handler).removeCallbacksAndMessages(record)
                }
            }
        }
    }

    // Moves ready calls to running while under the total and per-host limits, then runs them.
    fun promoteWaitingCalls() {
        // Calls are picked under the lock but handed to the executor after the lock is released,
        // so executor work and failure callbacks never run while this lock is held.
        val executableCalls = ArrayList<QueuedCall>()
        synchronized(this) {
            val iterator = (second as ArrayDeque<QueuedCall>).iterator()
            while (iterator.hasNext()) {
                val call = iterator.next()
                val running = third as ArrayDeque<QueuedCall>
                // Reaching 64 running calls ends the scan at once, because no later call could
                // start either.
                if (running.size >= 64) break
                var sameHost = 0
                // Web socket calls are left out of the host count, so they never take up a host's
                // slots. For a candidate whose host has 3 running calls, sameHost ends at 3 and
                // the call starts.
                for (runningCall in running) {
                    val owner = runningCall.call
                    if (owner.forWebSocket || owner.request.url.host != call.call.request.url.host) {
                        continue
                    }
                    sameHost++
                }
                // A host with 5 running calls keeps this call waiting, but the scan goes on, so
                // calls for other hosts queued behind it can still start.
                if (sameHost >= 5) continue
                iterator.remove()
                executableCalls.add(call)
                running.add(call)
            }
            // The returned count is not used here.
            runningCallsCount()
        }

        for (call in executableCalls) {
            val service = getExecutorService()
            val owner = call.call
            try {
                try {
                    // After a successful hand-off, continue skips the finishCall below, so the
                    // call stays in the running deque.
                    service.execute(call)
                    continue
                } catch (e: RejectedExecutionException) {
                    // A rejected call is reported as an InterruptedIOException with the rejection
                    // as its cause. It then falls through to finishCall, which frees its running
                    // slot.
                    val ioException = InterruptedIOException("executor rejected")
                    ioException.initCause(e)
                    call.callback.onFailure(owner, ioException)
                }
            } catch (e: Throwable) {
                // Any other throwable, including one thrown from onFailure, still frees the
                // running slot before it is rethrown.
                val dispatcher = owner.client.dispatcher
                dispatcher.finishCall(dispatcher.third as ArrayDeque<Any?>, call)
                throw e
            }
            val dispatcher = owner.client.dispatcher
            // finishCall promotes again, so each rejected call can let the next waiting call in.
            dispatcher.finishCall(dispatcher.third as ArrayDeque<Any?>, call)
        }
    }

    /**
     * Nothing is reset here; parse clears its cue state at the start of every call.
     */
    override fun reset() {}

    override fun onDrmSessionAcquired(windowIndex: Int, periodId: PeriodId?, state: Int) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).sessionAcquired(state)
        }
    }

    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: Consumer<TimedCues>) {
        // The input range is wrapped. If it starts with 0x78, it is replaced by the inflated copy
        // held in second; the Inflater is created on first need and kept in fourth for later
        // calls.
        val buffer = first as ParsableByteArray
        buffer.E(offset + length, data)
        buffer.G(offset)
        // A leading 0x78 byte marks zlib-compressed data.
        if (buffer.a() > 0 && (buffer.a[buffer.b].toInt() and 0xff) == 120) {
            if (fourth as Inflater? == null) {
                fourth = Inflater()
            }
            val inflater = fourth as Inflater
            val inflated = second as ParsableByteArray
            // When inflation does not succeed, the original bytes stay in buffer and are parsed as
            // they are.
            if (Util.H(buffer, inflated, inflater)) {
                val inflatedData = inflated.a
                buffer.E(inflated.c, inflatedData)
            }
        }
        // Cue state is cleared before the first section, so nothing from an earlier call leaks
        // into this one.
        val state = third as PgsCueState
        state.planeWidth = 0
        state.planeHeight = 0
        state.bitmapX = 0
        state.bitmapY = 0
        state.bitmapWidth = 0
        state.bitmapHeight = 0
        val bitmapData = state.bitmapData
        bitmapData.D(0)
        state.paletteSet = false
        val cues = ArrayList<SubtitleCue>()
        // Each pass reads a section type and a section length, then handles that one section.
        while (buffer.a() >= 3) {
            val limit = buffer.c
            val sectionType = buffer.u()
            val sectionLength = buffer.A()
            val nextSection = buffer.b + sectionLength
            var cue: SubtitleCue?
            if (nextSection > limit) {
                buffer.G(limit)
                cue = null
            } else {
                val palette = state.palette
                // Sections other than 128 only fill state and yield no cue, and types other than
                // 20, 21 and 22 are skipped. Type 128 turns the gathered state into at most one
                // cue and then clears the state.
                if (sectionType != 128) {
                    when (sectionType) {
                        // A palette section must be 2 plus a multiple of 5 long, with each entry
                        // being index, luma, red chroma, blue chroma and alpha. A length of 12
                        // gives 2 entries; other lengths leave the palette as it was.
                        20 -> if (sectionLength % 5 == 2) {
                            buffer.H(2)
                            // The palette is cleared first, so indices not listed in this section
                            // are 0.
                            Arrays.fill(palette, 0)
                            val entryCount = sectionLength / 5
                            for (entry in 0 until entryCount) {
                                val index = buffer.u()
                                val luma = buffer.u()
                                val redChroma = buffer.u()
                                val blueChroma = buffer.u()
                                val alpha = buffer.u()
                                // These are the BT.601 YCbCr to RGB coefficients. Each channel
                                // passes through Util.j with 0 and 255 and is packed as alpha,
                                // red, green, blue from the high byte down, as ARGB_8888 expects.
                                // With both chroma values at 128 the differences are 0, and all
                                // three channels equal the luma.
                                val y = luma.toDouble()
                                val redDiff = (redChroma - 128).toDouble()
                                val blueDiff = (blueChroma - 128).toDouble()
                                val redAlpha = (Util.j((1.402 * redDiff + y).toInt(), 0, 255) shl 16) or (alpha shl 24)
                                palette[index] =
                                    (Util.j((y - 0.34414 * blueDiff - redDiff * 0.71414).toInt(), 0, 255) shl 8) or
                                        redAlpha or
                                        Util.j((blueDiff * 1.772 + y).toInt(), 0, 255)
                            }
                            // Only a well-formed palette section sets paletteSet, which cue
                            // building requires.
                            state.paletteSet = true
                        }
                        21 -> run bitmapSection@{
                            // Bitmap sections shorter than 4 are ignored.
                            if (sectionLength < 4) return@bitmapSection
                            buffer.H(3)
                            // With bit 0x80 set, this fragment starts a new bitmap and carries
                            // total length, width and height ahead of the data. It therefore needs
                            // 7 more bytes, and its payload begins 11 bytes into the section.
                            val isFirstFragment = (0x80 and buffer.u()) != 0
                            var remaining = sectionLength - 4
                            if (isFirstFragment) {
                                if (remaining < 7) return@bitmapSection
                                var totalLength = buffer.x()
                                if (totalLength < 4) return@bitmapSection
                                state.bitmapWidth = buffer.A()
                                state.bitmapHeight = buffer.A()
                                totalLength -= 4
                                // The bitmap buffer is sized to the total minus the 4 bytes of
                                // width and height already read; later fragments append to it.
                                bitmapData.D(totalLength)
                                remaining = sectionLength - 11
                            }
                            val position = bitmapData.b
                            val dataLimit = bitmapData.c
                            // At most the room left in the bitmap buffer is copied, so an
                            // oversized fragment cannot overrun it. A first fragment with
                            // sectionLength 100 offers 100 - 11 = 89 bytes.
                            if (position < dataLimit && remaining > 0) {
                                val count = Math.min(remaining, dataLimit - position)
                                buffer.e(position, count, bitmapData.a)
                                bitmapData.G(position + count)
                            }
                        }
                        // The composition section needs at least 19 bytes. The plane size comes
                        // first, then 11 bytes are passed over before the bitmap position.
                        22 -> if (sectionLength >= 19) {
                            state.planeWidth = buffer.A()
                            state.planeHeight = buffer.A()
                            buffer.H(11)
                            state.bitmapX = buffer.A()
                            state.bitmapY = buffer.A()
                        }
                        else -> {}
                    }
                    cue = null
                } else {
                    // A cue is built only when the plane and bitmap sizes are all nonzero, the
                    // palette is set, and the bitmap buffer's c is nonzero and equal to b.
                    // Otherwise the 128 section yields null but still clears the state.
                    cue = if (state.planeWidth != 0 && state.planeHeight != 0 && state.bitmapWidth != 0 &&
                        state.bitmapHeight != 0 && bitmapData.c != 0 && bitmapData.b == bitmapData.c &&
                        state.paletteSet
                    ) {
                        bitmapData.G(0)
                        val pixelCount = state.bitmapWidth * state.bitmapHeight
                        val pixels = IntArray(pixelCount)
                        var pixelIndex = 0
                        // Run-length decoding of palette indices.
                        while (pixelIndex < pixelCount) {
                            // A nonzero value is one pixel of that palette colour. A zero is
                            // followed by a flag value: a flag of 0 consumes no pixel, bit 0x40
                            // makes the run length 14 bits using one more value, and bit 0x80
                            // takes the run colour from one more value instead of palette entry 0.
                            val colorIndex = bitmapData.u()
                            val next: Int
                            if (colorIndex != 0) {
                                next = pixelIndex + 1
                                pixels[pixelIndex] = palette[colorIndex]
                            } else {
                                val switchBits = bitmapData.u()
                                if (switchBits == 0) {
                                    continue
                                }
                                // For flag 0x45 followed by 0x10, the run is (5 shl 8) or 16 =
                                // 1296 pixels of palette[0].
                                val runLength = if ((switchBits and 0x40) == 0) {
                                    switchBits and 0x3f
                                } else {
                                    ((switchBits and 0x3f) shl 8) or bitmapData.u()
                                }
                                val color = if ((switchBits and 0x80) == 0) palette[0] else palette[bitmapData.u()]
                                next = runLength + pixelIndex
                                Arrays.fill(pixels, pixelIndex, next, color)
                            }
                            pixelIndex = next
                        }
                        val bitmap = Bitmap.createBitmap(pixels, state.bitmapWidth, state.bitmapHeight, Bitmap.Config.ARGB_8888)
                        // Position and size are stored as fractions of the plane. A 480-wide
                        // bitmap at x 480 on a 1920-wide plane gives x 0.25 and width 0.25.
                        val bitmapX = state.bitmapX.toFloat()
                        val planeWidth = state.planeWidth.toFloat()
                        val bitmapY = state.bitmapY.toFloat()
                        val planeHeight = state.planeHeight.toFloat()
                        val widthFraction = state.bitmapWidth / planeWidth
                        val heightFraction = state.bitmapHeight / planeHeight
                        SubtitleCue(
                            null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0,
                            Int.MIN_VALUE, -3.4028235E38f, widthFraction, heightFraction, false, -16777216,
                            Int.MIN_VALUE, 0.0f,
                        )
                    } else {
                        null
                    }
                    // The state is cleared after every 128 section, so each cue uses only sections
                    // that came after the previous 128.
                    state.planeWidth = 0
                    state.planeHeight = 0
                    state.bitmapX = 0
                    state.bitmapY = 0
                    state.bitmapWidth = 0
                    state.bitmapHeight = 0
                    bitmapData.D(0)
                    state.paletteSet = false
                }
                // Each section ends at nextSection, computed from its stated length no matter what
                // the handler above consumed, so unknown or partly read sections do not shift the
                // ones after them.
                buffer.G(nextSection)
            }
            if (cue != null) {
                cues.add(cue)
            }
        }
        // All cues from this call are delivered in one TimedCues, even as an empty list when no
        // 128 section produced a cue.
        output.b(TimedCues(cues, -9223372036854775807L, -9223372036854775807L))
    }

    /**
     * Every animator gets the single shared AnimatorCallbacks listener from fourth, and tuples are
     * kept in the order added.
     */
    fun addState(specs: IntArray, animator: ValueAnimator) {
        val tuple = StateAnimatorTuple(specs, animator)
        animator.addListener(fourth as AnimatorCallbacks)
        (first as ArrayList<StateAnimatorTuple>).add(tuple)
    }

    /**
     * Only the current, paused record is resumed, and scheduleTimeout gives it a fresh full
     * timeout rather than the time left when it was paused.
     */
    fun restoreTimeout(callback: TimeoutCallback?) {
        synchronized(first!!) {
            if (isCurrent(callback)) {
                val record = third as TimeoutRecord
                if (record.paused) {
                    record.paused = false
                    scheduleTimeout(record)
                }
            }
        }
    }

    override fun onLoadCanceled(windowIndex: Int, periodId: PeriodId?, loadInfo: LoadInfo, loadData: LoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).loadCanceled(loadInfo, adjustLoadData(loadData, periodId))
        }
    }

    /**
     * Counts running async calls in third plus running sync calls in fourth; waiting calls are not
     * included.
     */
    @Synchronized
    fun runningCallsCount(): Int = (third as ArrayDeque<*>).size + (fourth as ArrayDeque<*>).size

    override fun cueReplacementBehavior(): Int = 2

    fun scheduleTimeout(record: TimeoutRecord) {
        // A duration of -2 schedules nothing, -1 becomes 1500 ms, 0 and any other negative value
        // become 2750 ms, and positive values are used as given.
        var duration = record.duration
        if (duration == -2) {
            return
        }
        if (duration <= 0) {
            duration = if (duration == -1) 1500 else 2750
        }
        val handler = second as Handler
        // Any earlier timeout for the record is removed first, so at most one is pending; the new
        // message carries what 0 and the record.
        handler.removeCallbacksAndMessages(record)
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration.toLong())
    }

    override fun onCreateMode(mode: CompatActionMode, menu: CompatMenu): Boolean {
        // Both onCreateMode and onPrepareMode cache the wrapped menu per original menu, so the
        // callback sees the same wrapper object each time.
        val wrapper = getMenuState(mode)
        val menus = fourth as CompactMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = WrappedMenu(second as Context, menu)
            menus.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    fun sendLifecycleMessage(what: Int) {
        // Messages already waiting in the deque are drained first and the new one is appended, so
        // all are sent in order as one batch. Each call launches in a new scope built on the
        // context in first.
        val messages = ArrayList<Message>()
        (third as LinkedBlockingDeque<Message>).drainTo(messages)
        val message = Message.obtain(null, what, 0, 0)
        messages.add(message)
        CoroutineScope(first as CoroutineContext).launch(block = SendQueuedMessages(this, messages, null))
    }

    override fun onLoadError(
        windowIndex: Int,
        periodId: PeriodId?,
        loadInfo: LoadInfo,
        loadData: LoadData,
        error: IOException,
        wasCanceled: Boolean,
    ) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).loadError(loadInfo, adjustLoadData(loadData, periodId), error, wasCanceled)
        }
    }

    fun showNextRecord() {
        // The queued record in fourth becomes current and the queue slot is cleared. If its
        // callback is gone, the current slot is cleared too and nothing is shown; with nothing
        // queued, the method does nothing.
        val next = fourth as TimeoutRecord?
        if (next != null) {
            third = next
            fourth = null
            val callback = next.callbackRef.get() as TimeoutCallback?
            if (callback != null) {
                val handler = TransientBar.handler
                // Message what 0, carrying the callback's bar, goes to the bar's shared handler.
                handler.sendMessage(handler.obtainMessage(0, callback.bar))
            } else {
                third = null
            }
        }
    }

    /**
     * Only the given range is copied, so the default conversion sees exactly length bytes starting
     * at offset.
     */
    override fun parseToSubtitle(offset: Int, length: Int, data: ByteArray): ParsedSubtitle =
        ParserDefaults.toSubtitle(this, data.copyOfRange(offset, offset + length), length)

    fun submit(callable: Callable<*>): TaskImpl {
        // Each task is chained after the tail under the lock in third, so tasks run one after
        // another in submission order. The tail then becomes a continuation of the new task, and
        // the caller gets the task that carries the callable's result.
        synchronized(third!!) {
            val result = (second as TaskImpl).continueWith(first as Executor, CallableContinuation(6, callable))
            val ignoreResult = IgnoreResultContinuation(0.toByte())
            second = result.continueWith(first as Executor, ignoreResult)
            return result
        }
    }

    /**
     * Items are wrapped anew on every click, while menus are cached in fourth.
     */
    override fun onModeItemClicked(mode: CompatActionMode, item: MenuItem): Boolean {
        val wrapper = getMenuState(mode)
        val wrappedItem = WrappedMenuItem(second as Context, item as CompatMenuItem)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    /**
     * Chains like submit, but adds the listener to the tail's queue directly and calls
     * flushIfComplete, so a tail that has already finished runs the callable at once.
     */
    fun submitTask(callable: Callable<*>): TaskImpl {
        synchronized(third!!) {
            val tail = second as TaskImpl
            val executor = first as Executor
            val continuation = CallableContinuation(6, callable)
            val result = TaskImpl()
            val listener = ListenerEntry(executor, continuation, result, 1)
            tail.listenerQueue.add(listener)
            tail.flushIfComplete()
            val ignoreResult = IgnoreResultContinuation(0.toByte())
            second = result.continueWith(first as Executor, ignoreResult)
            return result
        }
    }

    fun buildProcessInfo(): ProcessInfo {
        // Each missing property adds its name after a space; with pid and importance unset, the
        // message is "Missing required properties: pid importance".
        var missing = if (first as String? == null) " processName" else ""
        if (second as Int? == null) missing = "$missing pid"
        if (third as Int? == null) missing = "$missing importance"
        if (fourth as Boolean? == null) missing = "$missing defaultProcess"

        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        return ProcessInfo(first as String?, second as Int?, third as Int?, fourth as Boolean?)
    }

    /**
     * Looking up the wrapper creates one if this mode was never seen, so the callback always
     * receives a wrapper.
     */
    override fun onDestroyMode(mode: CompatActionMode) {
        val wrapper = getMenuState(mode)
        (first as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    override fun onDrmKeysRestored(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).keysRestored()
        }
    }

    override fun onUpstreamDiscarded(windowIndex: Int, periodId: PeriodId?, loadData: LoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).upstreamDiscarded(adjustLoadData(loadData, periodId))
        }
    }

    fun buildRolloutVariant(): RolloutAssignmentInfo {
        // Same check as the other builders, listing rolloutVariant, parameterKey, parameterValue
        // and templateVersion in that order.
        var missing = if (first as RolloutVariantInfo? == null) " rolloutVariant" else ""
        if (second as String? == null) missing = "$missing parameterKey"
        if (third as String? == null) missing = "$missing parameterValue"
        if (fourth as Long? == null) missing = "$missing templateVersion"

        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        return RolloutAssignmentInfo(first as RolloutVariantInfo?, second as String?, third as String?, fourth as Long?)
    }

    fun buildDeviceInfo(): OsInfo {
        // Platform, version, buildVersion and jailbroken must all be set; any null aborts with the
        // names of the missing ones.
        var missing = if (first as Int? == null) " platform" else ""
        if (second as String? == null) missing = "$missing version"
        if (third as String? == null) missing = "$missing buildVersion"
        if (fourth as Boolean? == null) missing = "$missing jailbroken"

        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }

        return OsInfo(first as Int?, second as String?, third as String?, fourth as Boolean?)
    }

    override fun onPrepareMode(mode: CompatActionMode, menu: Menu): Boolean {
        val wrapper = getMenuState(mode)
        val menus = fourth as CompactMap<Any?, Any?>
        var wrappedMenu = menus.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = WrappedMenu(second as Context, menu as CompatMenu)
            menus.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    override fun onDrmKeysRemoved(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).keysRemoved()
        }
    }

    override fun onDrmSessionReleased(windowIndex: Int, periodId: PeriodId?) {
        if (updateDispatchers(windowIndex, periodId)) {
            (third as DrmEventDispatcher).sessionReleased()
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, periodId: PeriodId?, loadData: LoadData) {
        if (updateDispatchers(windowIndex, periodId)) {
            (second as LoadEventDispatcher).downstreamFormatChanged(adjustLoadData(loadData, periodId))
        }
    }

    /**
     * instance holds one shared object built with kind 10; getInstance creates it on first use and
     * returns that same object afterwards.
     */
    companion object {
        @JvmField
        var instance: ApiRepository? = null

        @JvmStatic
        fun getInstance(): ApiRepository {
            if (instance == null) {
                // Kind 10 puts a lock object in first and a main-looper handler in second, which
                // the timeout methods above rely on.
                instance = ApiRepository(10)
            }
            return instance!!
        }
    }
