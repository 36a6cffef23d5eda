/*
 * Builds the two cross-platform login QR codes and puts them in the helper's views. With a
 * non-empty code it awaits the helper's lazy payload to get a MAC address, then forms a
 * "MAC:…\nCODE:…" secondary payload. QrBitmapCoroutine runs on Dispatchers.Default and returns
 * both bitmaps. Any missing bitmap, or any exception other than cancellation, clears lastPayload
 * and shows an error toast.
 */
package app.account

import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Makes the card's two QR codes (the share URL and the device's MAC + recovery code) and shows them. */
class CrossPlatformLoginQrTask(
    private val size: Int,
    private val helper: CrossPlatformLoginHelper,
    continuation: kotlin.coroutines.Continuation<*>?,
    private val code: String,
    private val displayImageUrl: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = with(helper) {
    try {
        // With an empty code the payload is never awaited, so macAddress is empty and no secondary
        // payload is built.
        val macAddress = if (code.isNotEmpty()) {
            (lazyPayload.value as kotlinx.coroutines.Deferred<*>).await() as String
        } else ""
        if (code.isNotEmpty() && macAddress.isEmpty()) {
            Log.w("CrossPlatformLogin", "Cross-platform login device identifier is missing")
        }
        val secondaryPayload = if (macAddress.isNotEmpty()) {
            "MAC:$macAddress\nCODE:$code"
        } else ""
        // The returned pair is swapped, so its second element becomes the primary bitmap.
        val (primaryBitmap, secondaryBitmap) = withContext(Dispatchers.Default) {
            @Suppress("UNCHECKED_CAST")
            (QrBitmapCoroutine(size, helper, null, secondaryPayload, displayImageUrl).invokeSuspend(Unit) as Pair<android.graphics.Bitmap?, android.graphics.Bitmap?>).let { it.second to it.first }
        }
        views.qrPrimary.setImageBitmap(primaryBitmap)
        views.qrSecondary.setImageBitmap(secondaryBitmap)
        // A null bitmap counts as a failure only when its payload was non-empty.
        if (
            (displayImageUrl.isNotEmpty() && primaryBitmap == null) ||
            (secondaryPayload.isNotEmpty() && secondaryBitmap == null)
        ) {
            lastPayload = null
            Toast.makeText(context, com.dralera.client.R.string.cross_platform_login_error, Toast.LENGTH_SHORT).show()
        }
    } catch (throwable: CancellationException) {
        // Cancellation is rethrown so that it stops the coroutine without the error toast.
        throw throwable
    } catch (throwable: Exception) {
        lastPayload = null
        Log.w("CrossPlatformLogin", "Unable to prepare cross-platform login QR codes", throwable)
        Toast.makeText(context, com.dralera.client.R.string.cross_platform_login_error, Toast.LENGTH_SHORT).show()
    }
}
}
