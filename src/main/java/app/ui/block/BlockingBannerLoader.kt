package app.ui.block

import androidx.core.view.isVisible
import app.box.api.BoxApiClient
import app.di.AppContainer
import com.dralera.client.ui.block.BlockingActivity
import kotlinx.coroutines.CoroutineScope

private suspend fun BlockingActivity.loadBlockingBanner() {

    val payProducts = runCatching {
        (AppContainer.get(this).sessionManager.api as BoxApiClient).fetchPayProducts()
    }.getOrNull()
    // The fetch suspends, so if the activity closed meanwhile, its views are left alone.
    if (isFinishing || isDestroyed) return
    // A failed fetch gives null, and an empty product list also hides the banner.
    if (payProducts == null || payProducts.length() == 0) {
        b.bannerView.isVisible = false
    } else {
        b.bannerView.isVisible = true
        b.bannerView.setOnClickListener(BlockingClickListener(this, 3))
    }
    updateBlockingButtonNavigation()
}

/** The pay-products banner of the expired screen, run as the activity's coroutine block. */
class BlockingBannerLoader(private val activity: BlockingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadBlockingBanner()
}
