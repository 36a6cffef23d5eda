package com.dralera.client.ui.live

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import app.model.Channel
import app.model.LineupEntry
import app.compliance.UpgradeClickListener
import app.model.PreferenceStore
import app.playback.RecyclerFocusTask
import app.player.CategoryOption
import app.player.InlinePasswordWatcher
import app.player.PlaybackManager
import app.repo.LiveTarget
import app.ui.EpgLoadingState
import app.ui.EpgState
import app.ui.ErrorResult
import app.ui.SuccessResult
import com.dralera.client.R
import com.dralera.client.ui.epg.EpgActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The live page of MainActivity: the lineup's categories as chips and the chosen category's
 * channels as rows. A locked category asks for its password inline; OK on a channel opens the
 * player, the EPG (guide or menu) key opens the channel's EPG. With the argument "catchup" (the
 * catch-up page) OK opens the EPG.
 */
class LiveFragment : Fragment() {

    companion object {
        /**
         * Checks the password typed for the locked category [categoryKey]: the right one unlocks it
         * for this session and shows [items]; a wrong one of full length is cleared.
         */
        @JvmStatic
        fun `rebuildChips$lambda$29$verifyInlinePasswordAndOpen`(
            expected: String?, fragment: LiveFragment, categoryKey: String, input: EditText, items: List<*>, label: String,
        ) {
            val typed = input.text?.toString().orEmpty()
            if (expected.isNullOrEmpty() || typed.length < expected.length) return
            if (typed != expected) {
                fragment.statusText.text = fragment.getString(R.string.live_password_wrong)
                input.setText("")
                return
            }
            fragment.unlockedCategoryKey = categoryKey
            // Focus moves into the channel list before the row it stands in goes, so it does not fall to the top menu.
            fragment.channelList.requestFocus()
            fragment.passwordRow.visibility = View.GONE
            @Suppress("UNCHECKED_CAST")
            fragment.showChannels(label, items as List<Channel>)
            fragment.rebuildChips()
            fragment.channelList.post(RecyclerFocusTask(0, fragment.channelList))
        }

        /**
         * A key of the on-screen PIN pad while [passwordRow] asks for [categoryKey]: a digit types
         * into [input], [deleteKey] takes the last digit back; the field's watcher checks the password
         * and opens [items] under [label].
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun onPinKeyClick(
            enabled: Boolean, categoryKey: String?, fragment: LiveFragment, passwordRow: View, deleteKey: ImageView,
            status: TextView, input: EditText, items: ArrayList<*>, label: String, key: View,
        ) {
            if (!enabled || categoryKey == null || fragment.unlockedCategoryKey == categoryKey || passwordRow.visibility != View.VISIBLE) return
            status.text = ""
            val typed = input.text?.toString().orEmpty()
            if (key === deleteKey) input.setText(typed.dropLast(1)) else input.setText(typed + (key as TextView).text)
        }
    }

    /** The lineup's state as last rendered; the retry toast of EpgUiUpdater (case 1) reads it. */
    class LiveViewModel : ViewModel() {
        val uiState = MutableStateFlow<EpgState>(EpgLoadingState.INSTANCE)
    }

    val vm: LiveViewModel by viewModels()

    /** The locked category opened with its password for this session. */
    @JvmField var unlockedCategoryKey: String? = null
    var categoryOptions: List<CategoryOption> = emptyList()
    var selectedCategoryKey: String? = null
    var visibleChannels: List<Channel> = emptyList()
    val catchupMode: Boolean get() = arguments?.getBoolean("catchup") == true

    lateinit var chipRow: LinearLayout
    lateinit var passwordRow: View
    lateinit var passwordLabel: TextView
    lateinit var passwordInput: EditText
    lateinit var pinKeys: LinearLayout
    lateinit var statusText: TextView
    lateinit var channelList: ChannelFocusRecyclerView
    private val channelAdapter = ChannelRowAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        chipRow = view.findViewById(R.id.live_chip_row)
        passwordRow = view.findViewById(R.id.live_password_row)
        passwordLabel = view.findViewById(R.id.live_password_label)
        passwordInput = view.findViewById(R.id.live_password_input)
        pinKeys = view.findViewById(R.id.live_pin_keys)
        for (digit in "1234567890") {
            val key = LayoutInflater.from(requireContext()).inflate(R.layout.item_live_chip, pinKeys, false) as TextView
            key.text = digit.toString()
            pinKeys.addView(key, pinKeys.childCount - 1)
        }
        statusText = view.findViewById(R.id.live_status_text)
        channelList = view.findViewById(R.id.live_channel_list)
        channelList.layoutManager = LinearLayoutManager(requireContext())
        channelList.adapter = channelAdapter
        viewLifecycleOwner.lifecycleScope.launch { loadLineup() }
    }

    /** Shows the stored lineup at once, then the server's; an error shows only when nothing is shown. */
    suspend fun loadLineup() {
        val repo = AppContainer.get(requireContext()).contentRepository
        render(EpgLoadingState.INSTANCE)
        val cached = runCatching { repo.getCachedLineups() }.getOrNull()
        if (!cached.isNullOrEmpty()) render(SuccessResult(cached))
        try {
            render(SuccessResult(repo.refreshLineups()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (cached.isNullOrEmpty()) render(ErrorResult((e as? app.box.api.ApiException)?.errorCode, e.message ?: "拉取失败"))
        }
    }

    fun render(state: EpgState) {
        vm.uiState.value = state
        when (state) {
            is EpgLoadingState -> statusText.text = getString(R.string.live_loading)
            is ErrorResult -> statusText.text = "频道加载失败: ${state.code ?: ""} ${state.message}"
            is SuccessResult -> {
                @Suppress("UNCHECKED_CAST")
                categoryOptions = PlaybackManager.buildChannelGroups(state.data as List<LineupEntry>).options
                val key = selectedCategoryKey?.takeIf { k -> categoryOptions.any { it.key == k } }
                    ?: categoryOptions.firstOrNull { !it.isLocked }?.key
                rebuildChips()
                key?.let { selectCategory(it) } ?: showChannels("", emptyList())
            }
        }
    }

    /** One chip per category; a locked one not yet opened carries a lock mark. */
    fun rebuildChips() {
        // A chip that held focus hands it to its new copy before the old chips go, so it does not fall to the top menu.
        val focusedKey = chipRow.focusedChild?.tag
        val oldChips = chipRow.childCount
        for (option in categoryOptions) {
            val chip = LayoutInflater.from(requireContext()).inflate(R.layout.item_live_chip, chipRow, false) as TextView
            chip.tag = option.key
            chip.text = (if (option.isLocked && option.key != unlockedCategoryKey) "\uD83D\uDD12 " else "") + option.label
            chip.isSelected = option.key == selectedCategoryKey
            chip.setTextColor(requireContext().getColor(if (chip.isSelected) R.color.epg_tab_text_selected else R.color.epg_tab_text))
            chip.setOnClickListener { selectCategory(option.key) }
            chipRow.addView(chip)
            if (option.key == focusedKey) chip.requestFocus()
        }
        chipRow.removeViews(0, oldChips)
    }

    /** Opens a category; a locked one shows the password row and checks each edit. */
    fun selectCategory(key: String) {
        val option = categoryOptions.firstOrNull { it.key == key } ?: return
        selectedCategoryKey = key
        if (option.isLocked && key != unlockedCategoryKey) {
            showChannels(option.label, emptyList())
            statusText.text = ""
            passwordLabel.text = getString(R.string.live_password_prompt, option.label)
            passwordRow.visibility = View.VISIBLE
            passwordInput.setText("")
            passwordInput.tag?.let { passwordInput.removeTextChangedListener(it as InlinePasswordWatcher) }
            val watcher = InlinePasswordWatcher(
                true, key, this, passwordRow, PreferenceStore.getInstance(requireContext()).getPassword(),
                passwordInput, ArrayList(option.channels), option.label,
            )
            passwordInput.tag = watcher
            passwordInput.addTextChangedListener(watcher)
            for (i in 0 until pinKeys.childCount) {
                pinKeys.getChildAt(i).setOnClickListener(UpgradeClickListener(
                    true, key, this, passwordRow, pinKeys.findViewById(R.id.live_pin_delete), statusText, passwordInput,
                    ArrayList(option.channels), option.label,
                ))
            }
            passwordInput.requestFocus()
        } else {
            passwordRow.visibility = View.GONE
            showChannels(option.label, option.channels)
        }
        rebuildChips()
    }

    fun showChannels(label: String, channels: List<Channel>) {
        visibleChannels = channels
        channelAdapter.notifyDataSetChanged()
        if (passwordRow.visibility != View.VISIBLE) {
            statusText.text = if (channels.isEmpty()) getString(R.string.live_no_channels) else label
        }
    }

    /** Opens the player on [channel] with its stream and the category it was picked from. */
    fun openPlayer(channel: Channel) {
        val option = categoryOptions.firstOrNull { it.key == selectedCategoryKey }
        PlayerActivity.launch(
            requireContext(), LiveTarget(channel.id), channel.name, channel.streamUrl.ifBlank { null }, channel.backupUrl,
            initialCategoryKey = option?.key, initialCategoryLocked = option?.isLocked == true, streamType = channel.streamType,
        )
    }

    fun openEpg(channel: Channel) = EpgActivity.startChannelEpg(requireContext(), channel.id, channel.name, channel.number)

    /** Channel rows: number and name; OK plays (or opens the EPG on the catch-up page), the EPG key opens the EPG. */
    inner class ChannelRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = visibleChannels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_epg_program, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val channel = visibleChannels[position]
            holder.itemView.findViewById<TextView>(R.id.epg_program_time).text =
                channel.number?.let { "0000${it.coerceIn(0, 999)}".takeLast(3) }.orEmpty()
            holder.itemView.findViewById<TextView>(R.id.epg_program_title).text = channel.name
            holder.itemView.setOnClickListener { if (catchupMode) openEpg(channel) else openPlayer(channel) }
            holder.itemView.setOnKeyListener { _, keyCode, event ->
                val epgKey = keyCode == KeyEvent.KEYCODE_GUIDE || keyCode == KeyEvent.KEYCODE_MENU
                if (epgKey && event.action == KeyEvent.ACTION_UP) openEpg(channel)
                epgKey
            }
        }
    }
}
