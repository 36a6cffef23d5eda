package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.flexbox.FlexboxLayout

/** View binding of fragment_vod (layout 0x7f0d0059); VodFragment.onCreateView looks the views up and builds it. */
class FragmentVodBinding(
    val root: LinearLayout,
    val categoryChips: FlexboxLayout,
    val contentFrame: FrameLayout,
    val sectionsRecycler: RecyclerView,
    val gridRecycler: RecyclerView,
    val refreshLayout: SwipeRefreshLayout,
    val sectionsRefreshLayout: SwipeRefreshLayout,
    val statusText: TextView,
)
