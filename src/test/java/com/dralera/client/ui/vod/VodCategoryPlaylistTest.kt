package com.dralera.client.ui.vod

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import app.di.api
import app.nav.MenuKind
import app.vod.VodNavItem
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.HomeWait
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

/** The category playlist as the VOD page opens it (a bundle's category chip), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VodCategoryPlaylistTest {
    private lateinit var server: BoxStubServer
    private lateinit var main: MainActivity
    private lateinit var playlist: VodCategoryPlaylistFragment

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "vod-playlist-test")) }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        controller.windowFocusChanged(true)
        main = controller.get()
        HomeWait.until("the bundle entries") { main.topMenus.any { it.kind == MenuKind.VOD_BUNDLE } }
        main.selectMenu(main.topMenus.indexOfFirst { it.title == "Cinema" })
        HomeWait.until("the bundle page") { (main.currentFragmentInHost() as? VodFragment)?.isHomeRecommendMode() == true }
        val list = (main.currentFragmentInHost() as VodFragment).b.sectionsRecycler
        fun chips() = (0 until list.childCount).map { list.getChildAt(it).findViewById<FlexboxLayout>(R.id.secondary_category_chips) }
            .firstOrNull { it.visibility == View.VISIBLE && it.childCount > 0 }
        HomeWait.until("the category chips") { chips() != null }
        chips()!!.getChildAt(0).performClick()
        HomeWait.until("the category playlist") { main.currentFragmentInHost() is VodCategoryPlaylistFragment }
        playlist = main.currentFragmentInHost() as VodCategoryPlaylistFragment
    }

    @After
    fun tearDown() = server.close()

    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.map { v ->
        (v.findViewById<TextView>(R.id.tv_title) ?: v as? TextView ?: v.findViewById(R.id.header_title))?.text?.toString()
    }

    private fun chipTexts(row: ViewGroup) = (0 until row.childCount).map { (row.getChildAt(it) as? TextView)?.text?.toString() + "#" + row.getChildAt(it).tag }

    @Test
    fun explore() {
        HomeWait.until("posters") { playlist.binding.posterList.childCount > 0 }
        val b = playlist.binding
        println("PRIMARY " + titles(b.primaryList) + " items=" + playlist.primaryAdapter.items.map { (it as VodNavItem).title })
        println("SECONDARY " + titles(b.secondaryList) + " actions=" + titles(b.recyclerSecondActions))
        println("POSTERS " + titles(b.posterList))
        println("THIRD " + chipTexts(b.thirdChipRow) + " TYPE " + chipTexts(b.typeChipRow) + " YEAR " + chipTexts(b.yearChipContainer) + " SORT " + chipTexts(b.sortChipContainer) + " REGION " + chipTexts(b.regionChipRow))
        println("REQ " + server.received("/api/box/v1/vod/list").size + " " + server.received("/api/box/v1/vod/categories/3").size)
        println("pager total=" + playlist.categoryPager.totalPages + " items=" + playlist.categoryPager.totalItems)
    }
}
