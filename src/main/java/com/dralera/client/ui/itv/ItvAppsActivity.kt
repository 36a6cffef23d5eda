/*
 * Lists the launchable apps of other packages in a five-column grid and starts the one chosen.
 * onCreate asks the package manager for launcher activities, drops this app's own package, and
 * hands the list to AppsAdapter, whose cells call launchApp on click. After the grid becomes the
 * content view, a posted call moves focus to the first cell.
 */
package com.dralera.client.ui.itv

import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.databinding.ChannelItemBinding
import com.dralera.client.ui.BaseActivity

/**
 * The installed-apps page of the ITV home: every launchable app except this one, as a grid of
 * icon cells; OK on a cell starts the app.
 */
class ItvAppsActivity : BaseActivity() {
    private lateinit var grid: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One entry comes back per launcher activity, so an app with two launcher activities gets
        // two cells; the filter compares package names, so every activity of this app is left out.
        val apps = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0
        ).filter { it.activityInfo.packageName != packageName }
        grid = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@ItvAppsActivity, 5)
            adapter = AppsAdapter(apps)
            // Padding is in pixels, not dp.
            setPadding(48, 48, 48, 48)
        }
        setContentView(grid)
        // Posting waits for the first layout pass; before it, position 0 has no view holder and
        // focus would fall to the grid itself.
        grid.post { j(this) }
    }

    fun launchApp(info: ResolveInfo) {
        // The package's own launch intent comes first; only when it has none is the listed
        // activity started by class name.
        val launch = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name)
        // Any failure to start is swallowed by runCatching, so nothing is shown to the user.
        runCatching { startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    private inner class AppsAdapter(private val apps: List<ResolveInfo>) : RecyclerView.Adapter<BindingViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingViewHolder(ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
            val info = apps[position]
            holder.binding.icon.setImageDrawable(info.loadIcon(packageManager))
            holder.binding.title.text = info.loadLabel(packageManager)
            holder.binding.container.setOnClickListener { launchApp(info) }
            holder.binding.container.onFocusChangeListener = FocusChangeHandler(holder.binding.container, 1)
        }

        override fun getItemCount() = apps.size
    }

    companion object {
        /** Focuses the first app once the grid is laid out. */
        @JvmStatic
        fun j(activity: ItvAppsActivity) {
            (activity.grid.findViewHolderForAdapterPosition(0)?.itemView ?: activity.grid).requestFocus()
        }
    }
}
