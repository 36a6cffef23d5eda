package app.ui.block

import androidx.core.view.isVisible
import app.box.api.BoxApiClient
import app.di.AppContainer
import com.dralera.client.ui.block.BlockingActivity

private suspend fun BlockingActivity.loadBlockingBanner() {

    val payProducts = runCatching {
        (AppContainer.get(this).sessionManager.api as BoxApiClient).fetchPayProducts()
    }.getOrNull()
    // The fetch suspends, so if the activity closed meanwhile, its views are left alone.
    if (isFinishing || isDestroyed) return
    // A failed fetch gives null, and an empty list in either half also hides the banner.
    if (payProducts == null || payProducts.first.isEmpty() || payProducts.second.isEmpty()) {
        binding.bannerView.isVisible = false
    } else {
        binding.bannerView.isVisible = true
        binding.bannerView.setOnClickListener { showRechargeDialog(payProducts.first, payProducts.second) }
    }
    updateBlockingButtonNavigation()
}
