/*
 * Builds the home screen in code: a top bar, a thin divider and a container that receives the
 * first category's VOD fragment once the category bundles load. onCreate builds the views first,
 * sets the network icon once, runs the clock ticker and launches the bundle fetch. The fetch
 * result passes through firstBundle to openFirstCategory, which commits the fragment only while
 * the activity can still take it. Scroll callbacks from the embedded content show or hide the top
 * bar and divider together, with topChromeHidden recording which state they are in.
 */
package com.dralera.client.ui.itv

import android.graphics.Color
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.model.VodBundle
import kotlinx.coroutines.launch
import app.vod.HomeRecommendScrollListener
import app.di.AppContainer
import app.di.apiClient
import app.model.PreferenceStore
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import app.vod.VodFragmentFactory
import network.NetworkStatus

/**
 * 首页：顶栏（Logo | 版本 | 节目名 | 时钟 | 网络图标）+ 分隔线 + 嵌入式 VOD fragment 容器。
 * 顶栏随推荐区滚动收起 / 展开。
 */
class AuroraHotActivity : BaseActivity(), HomeRecommendScrollListener {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread; onDestroy removes
     * the ticker from this same handler.
     */
    @JvmField val clockHandler = Handler(Looper.getMainLooper())
    private val clockTicker = ClockTicker(this)

    lateinit var clock: TextView
    private lateinit var topBar: LinearLayout
    private lateinit var divider: View
    private lateinit var network: ImageView
    /**
     * False at start, matching the bar and divider being visible after createContent.
     */
    private var topChromeHidden = false

    override fun shouldLockAspect16x9(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first: it assigns the lateinit views that updateNetworkIcon and
        // setTopChromeHidden use, and creates the container that openFirstCategory replaces into.
        setContentView(createContent())
        updateNetworkIcon()
        // Called directly, so the ticker's first run happens synchronously inside onCreate.
        clockTicker.run()

        // bundles 加载完成后打开首个分类
        var openedCategoryId: Long? = null
        lifecycleScope.launch {
            // A failed fetch or conversion ends the coroutine quietly; no category is opened and
            // no retry is made.
            val bundles = runCatching {
                VodBundle.listFrom(AppContainer.from(this@AuroraHotActivity).apiClient.fetchCategoryBundles())
            }.getOrElse { return@launch }
            if (openedCategoryId == null) {
                // whenStarted suspends until the activity is at least started, so the fragment
                // transaction is not attempted while it is stopped.
                openedCategoryId = whenStarted { openFirstCategory(bundles) }
            }
        }
    }

    /** id > 0 的 bundle 中取 order 最小的一个。 */
    fun firstBundle(list: List<VodBundle>): VodBundle? =
        list.filter { it.id > 0L }.minByOrNull { it.sortOrder }

    /**
     * 将首个 bundle 对应的 VOD 分栏嵌入内容容器，返回其 id；
     * 页面已结束、状态已保存或没有可用 bundle 时返回 null。
     */
    fun openFirstCategory(list: List<VodBundle>): Long? {
        // Committing after the state is saved would throw, and a finishing or destroyed activity
        // has no use for the fragment, so both cases return null.
        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) return null
        // Example: ids 0, 5 and 7 with sort orders 0, 3 and 2 give id 7, because id 0 is dropped
        // before the minimum is taken. Ties keep the earliest bundle in the list, and an empty or
        // all non-positive list yields null.
        val bundle = firstBundle(list) ?: return null
        val transaction = supportFragmentManager.beginTransaction()
        val categoryId = bundle.id
        // Replace removes any fragment already in the container before adding the new one.
        transaction.replace(R.id.fragmentContainer, VodFragmentFactory.newInstance(categoryId, bundle.name, true))
        // The commit is asynchronous, so the id is returned before the fragment is attached.
        transaction.commit()
        return categoryId
    }

    override fun onHomeRecommendScroll(dy: Int) {
        // Positive dy hides the bar, negative dy shows it, and zero changes nothing; for example,
        // dy = 12 while shown hides it, and a later dy = -3 brings it back.
        if (dy > 0 && !topChromeHidden) setTopChromeHidden(true)
        else if (dy < 0 && topChromeHidden) setTopChromeHidden(false)
    }

    private fun setTopChromeHidden(hidden: Boolean) {
        if (topChromeHidden == hidden) return
        topChromeHidden = hidden
        val visibility = if (hidden) View.GONE else View.VISIBLE
        // GONE rather than INVISIBLE releases the bar's height, so the weighted container below
        // grows into it.
        topBar.visibility = visibility
        divider.visibility = visibility
    }

    override fun onDestroy() {
        // Removing the callbacks before super.onDestroy keeps a queued ticker run from firing on a
        // destroyed activity.
        clockHandler.removeCallbacks(clockTicker)
        super.onDestroy()
    }

    private fun createContent(): View {
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg)
        }

        // ---- 顶栏 ----
        topBar = LinearLayout(this).apply {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(88)
            )
            params.marginStart = dp(22)
            params.marginEnd = dp(22)
            params.topMargin = dp(8)
            layoutParams = params
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
        }

        // 1) 品牌 Logo
        val brandLogo = ImageView(this).apply {
            val params = LinearLayout.LayoutParams(dp(232), dp(80))
            // The negative start margin pulls the logo 20dp to the left, into the bar's own 22dp
            // start margin.
            params.marginStart = -dp(20)
            params.marginEnd = dp(18)
            layoutParams = params
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(R.drawable.ic_cast_wonderful_in_ott_splashl)
        }

        // 2) APP 版本号
        val version = headerText("V6.1.8")

        // 3) 当前节目名（为空时显示 "--"）
        // Nothing outside the player tracks a programme, so the slot names the account, as on the
        // Aurora home's top bar.
        val programName = PreferenceStore.getInstance(this).getUsername()
            ?.trim()
            ?.takeIf { !it.isBlank() }
            ?: "--"
        // Width 0 with weight 1 lets the name take all leftover width, which pushes the clock and
        // network icon to the bar's right end.
        val program = headerText(programName, 0).apply {
            (layoutParams as LinearLayout.LayoutParams).weight = 1f
        }

        // 4) 状态图标
        network = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(dp(36), dp(36))
            setImageResource(R.drawable.ic_status_sky)
            // translationX moves only where the icon is drawn; its layout slot stays where it was.
            translationX = -dp(20).toFloat()
        }

        // 5) 时钟
        clock = headerText("--:--").apply {
            val params = layoutParams as LinearLayout.LayoutParams
            params.marginEnd = dp(8)
            translationX = -dp(20).toFloat()
        }

        topBar.addView(brandLogo)
        topBar.addView(version)
        topBar.addView(program)
        topBar.addView(clock)
        topBar.addView(network)
        root.addView(topBar)

        // ---- 分隔线 ----
        divider = View(this).apply { setBackgroundColor(0x33FFFFFF) }
        // The 0x33 alpha makes the line roughly 20% opaque white.
        root.addView(divider, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dp(3)
        ))

        // ---- 嵌入式 VOD fragment 容器 ----
        val contentContainer = FrameLayout(this).apply {
            id = R.id.fragmentContainer
            // Zero height with weight 1 gives the container whatever height the bar and divider
            // leave.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
        }
        root.addView(contentContainer)
        return root
    }

    /**
     * Passing width 0 is only meaningful when the caller also sets a weight, as the programme name
     * does.
     */
    private fun headerText(text: String, width: Int = LinearLayout.LayoutParams.WRAP_CONTENT): TextView =
        TextView(this).apply {
            val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.marginEnd = dp(18)
            layoutParams = params
            gravity = Gravity.CENTER_VERTICAL
            this.text = text
            textSize = 24f
            setTextColor(Color.WHITE)
        }

    private fun updateNetworkIcon() {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
        // Before API 23 activeNetwork is unavailable, so capabilities stay null and the sky icon
        // is shown.
        val capabilities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && connectivityManager != null) {
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        } else {
            null
        }
        // Cellular is tested first, so a network that reports both transports shows the cellular
        // icon.
        val icon = when {
            capabilities != null && NetworkStatus.hasCellular(capabilities) -> R.drawable.ic_4g_lte
            capabilities != null && NetworkStatus.hasWifi(capabilities) -> {
                val wifiManager = getSystemService(WIFI_SERVICE) as? WifiManager
                @Suppress("DEPRECATION")
                val rssi = wifiManager?.connectionInfo?.rssi ?: -100
                // A missing reading falls back to -100, which calculateSignalLevel places at level
                // 0. With 3 levels, the result is 0, 1 or 2.
                when (WifiManager.calculateSignalLevel(rssi, 3)) {
                    0 -> R.drawable.ic_status_sky
                    1 -> R.drawable.ic_wifi
                    else -> R.drawable.ic_wifi_full
                }
            }
            else -> R.drawable.ic_status_sky
        }
        // This runs only from onCreate, so the icon shows the network as it was at creation.
        network.setImageResource(icon)
    }

    private fun dp(value: Int): Int {
        val density = resources.displayMetrics.density
        // toInt truncates, so at density 1.5, dp(3) is 4.5 and becomes 4.
        return (value * density).toInt()
    }
}
