package com.dralera.client.ui.itv

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.model.VodBundle
import kotlinx.coroutines.launch

/**
 * The IPTV-Pro home: the Corex home whose top actions are three VOD bundles (the sorted bundles at
 * 4, 2 and 3, HomeTopActionsLoader) beside search and history.
 */
class IptvProHomeActivity : CorexHomeActivity() {

    override fun configureAdditionalHomeActions() {
        lifecycleScope.launch { HomeTopActionsLoader(this@IptvProHomeActivity).load() }
    }

    /** Opens [group]'s bundle; a placeholder (id 0 or below) opens the VOD home. */
    fun openTopTabCategory(group: VodBundle) {
        if (group.id > 0L) openVodBundle(group) else openVodHome()
    }

    /** The wide tile's choice among the three top bundles. */
    fun showTopActionsActionPopup(groups: List<VodBundle>) {
        AlertDialog.Builder(this)
            .setItems(groups.map { it.name }.toTypedArray()) { _, which -> openTopTabCategory(groups[which]) }
            .show()
    }
}
