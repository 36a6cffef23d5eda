/*
 * Shows the posters of one category in a five-column grid. Once the view exists it asks the
 * content repository for that category and fills the grid adapter, using the status text for a
 * failed load or an empty category. Tapping a poster starts VodPlaybackStarter in the view's
 * lifecycle scope.
 */
package com.dralera.client.ui.vod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import app.model.VodItem
import app.vod.VodGridAdapter
import app.vod.VodPlaybackStarter
import com.dralera.client.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Love69 home's VOD page: the posters of one category (arguments "bundle_id" and
 * "category_id", as MainActivity hands them on from the home's category cards). A poster starts
 * its playback at once through VodPlaybackStarter: detail, episodes and the remembered position.
 */
class Love69VodCategoryFragment : Fragment() {
    /**
     * Created in onViewCreated; items reads it only once it is initialised and is empty before
     * that.
     */
    private lateinit var adapter: VodGridAdapter
    private lateinit var status: TextView

    /** The category's items as the stand-in or the server listed them. */
    val items: List<VodItem> get() = if (::adapter.isInitialized) adapter.items else emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_love69_vod_category, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        status = view.findViewById(R.id.love69_category_status)
        adapter = VodGridAdapter(onItemClick = { item ->
            viewLifecycleOwner.lifecycleScope.launch { VodPlaybackStarter(this@Love69VodCategoryFragment, item).start() }
        })
        view.findViewById<RecyclerView>(R.id.love69_poster_grid).apply {
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = this@Love69VodCategoryFragment.adapter
        }
        val args = arguments
        // A missing category_id passes null to getVodCategory. bundle_id is not read here.
        val categoryId = if (args != null && args.containsKey("category_id")) args.getLong("category_id") else null
        val title = view.findViewById<TextView>(R.id.love69_category_title)
        val repository = AppContainer.from(requireContext()).contentRepository
        viewLifecycleOwner.lifecycleScope.launch {
            val category = try {
                repository.getVodCategory(false, categoryId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // On failure the status stays visible with the failure text, and the grid stays
                // empty.
                status.setText(R.string.load_failed)
                return@launch
            }
            title.text = category.name
            adapter.items = category.items
            // The whole list is replaced, so every row is redrawn.
            adapter.notifyDataSetChanged()
            // An empty category keeps the status line visible with the empty text; otherwise it is
            // hidden.
            if (category.items.isEmpty()) {
                status.setText(R.string.love69_vod_category_empty)
            } else {
                status.visibility = View.GONE
            }
        }
    }
}
