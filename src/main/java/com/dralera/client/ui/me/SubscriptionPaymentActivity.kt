/*
 * The purchase state lives in plain fields: the plan and pay-type lists with an index into each,
 * the current order number, its expiry, its pay link and the step. switchStep moves between
 * choosing and showing an order, and going back to choosing cancels the polling job, tears down
 * the web handoff and forgets the order. Once an order exists, startPollingOrder keeps a single
 * polling job whose answers go through applyOrderState. openPayApp loads the pay link in a hidden
 * WebView and starts a delayed job for the same order. launchPayIntents and the wallet-link
 * handler check the order number or the WebView against the current one, so work left from an
 * earlier order does nothing.
 */
package com.dralera.client.ui.me

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import app.account.CreatePayOrderTask
import app.account.FinishActivityDelayed
import app.account.LaunchPayIntentsDelayed
import app.account.LoadPayOptionsTask
import app.account.PaymentClickListener
import app.account.PaymentStep
import app.account.PaymentWebChromeClient
import app.account.PaymentWebViewClient
import app.account.PollPayOrderTask
import app.account.PrefetchSubscriptionTask
import app.account.SubscriptionKeyListener
import app.databinding.ActivitySubscriptionPaymentBinding
import app.model.PayOrderRequest
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Online purchase of a plan: pick a plan and a way to pay, create the order, show its QR code and
 * poll the order until it is paid or expires. RESULT_OK tells the caller to refresh the account.
 */
class SubscriptionPaymentActivity : BaseActivity() {
    lateinit var binding: ActivitySubscriptionPaymentBinding
    var products: List<PayOrderRequest> = emptyList()
    var payTypes: List<String> = emptyList()
    /**
     * Indexes into products and payTypes; every reader uses getOrNull or getChildAt, so an index
     * past the end selects nothing rather than throwing.
     */
    var selectedProductIndex = 0
    var selectedPayTypeIndex = 0
    /**
     * Cleared when the screen returns to choosing a plan; launchPayIntents drops any call whose
     * order number differs from this one.
     */
    var currentOrderNo: String? = null
    var currentOrderExpireAtMs: Long? = null
    /**
     * Compared by identity in the pay-target follower, so callbacks from a WebView that has since
     * been replaced are ignored.
     */
    var handoffWebView: WebView? = null
    private var currentPayLink = ""
    private var step = PaymentStep.SELECT
    /**
     * Only one poll and one handoff run at a time; each new one cancels the job held here first.
     */
    private var pollJob: Job? = null
    private var handoffJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.payCardButton.setOnClickListener(PaymentClickListener(this, 0))
        binding.payWalletButton.setOnClickListener(PaymentClickListener(this, 1))
        binding.payQrButton.setOnClickListener(PaymentClickListener(this, 2))
        binding.cancelButton.setOnClickListener(PaymentClickListener(this, 3))
        binding.payButton.setOnClickListener(PaymentClickListener(this, 4))
        binding.payButton.setOnKeyListener(SubscriptionKeyListener(this, 1))
        lifecycleScope.launch {
            PrefetchSubscriptionTask()
            LoadPayOptionsTask()
        }
    }

    /**
     * Cancels the delayed handoff job and destroys the hidden WebView before the screen itself
     * goes away.
     */
    override fun onDestroy() {
        stopWebHandoff()
        super.onDestroy()
    }

    /** One button per plan; the chosen one shows as selected. */
    fun renderProductOptions() {
        val list = binding.productList
        // The whole list is rebuilt on each selection, so every button's isSelected matches
        // selectedProductIndex; a priceCents of 1999 is shown as 19.99.
        list.removeAllViews()
        products.forEachIndexed { index, product ->
            val option = Button(this)
            option.text = getString(R.string.pay_product_option, product.name, product.days, product.currency, product.priceCents / 100.0)
            option.isSelected = index == selectedProductIndex
            option.tag = index
            option.setOnClickListener {
                selectedProductIndex = index
                renderProductOptions()
                binding.payButton.requestFocus()
            }
            option.setOnKeyListener(SubscriptionKeyListener(this, 0))
            option.setOnFocusChangeListener { v, hasFocus -> onOptionFocusChange(this, v, hasFocus) }
            list.addView(option)
        }
    }

    /** Shows a button for each way to pay the backend offers and marks the chosen one. */
    fun refreshPayTypeButtons() {
        // A button whose type is not in payTypes is hidden; the selected one is the type at
        // selectedPayTypeIndex, and none is selected when that index is out of range.
        val buttons = mapOf("qr" to binding.payQrButton, "wallet" to binding.payWalletButton, "card" to binding.payCardButton)
        for ((type, button) in buttons) {
            button.visibility = if (type in payTypes) View.VISIBLE else View.GONE
            button.isSelected = payTypes.getOrNull(selectedPayTypeIndex) == type
        }
    }

    fun requestFocusForSelectStep() {
        binding.productList.getChildAt(selectedProductIndex)?.requestFocus()
    }

    fun switchStep(next: PaymentStep) {
        step = next
        val selecting = next == PaymentStep.SELECT
        binding.productList.visibility = if (selecting) View.VISIBLE else View.GONE
        binding.qrImage.visibility = if (next == PaymentStep.QR) View.VISIBLE else View.GONE
        // Leaving an order stops its polling and handoff and clears the order number, so any late
        // launch for that order is dropped.
        if (selecting) {
            pollJob?.cancel()
            stopWebHandoff()
            currentOrderNo = null
            binding.payStatusText.text = ""
            binding.countdownText.text = ""
            requestFocusForSelectStep()
        }
    }

    private fun selectPayType(type: String) {
        val index = payTypes.indexOf(type)
        // A type the backend did not offer leaves the current choice unchanged.
        if (index < 0) return
        selectedPayTypeIndex = index
        refreshPayTypeButtons()
    }

    private fun confirmPayment() {
        // Nothing happens until both a plan and a pay type exist at the chosen indexes, for
        // example while the lists are still empty.
        val product = products.getOrNull(selectedProductIndex) ?: return
        val payType = payTypes.getOrNull(selectedPayTypeIndex) ?: return
        binding.payButton.isEnabled = false
        switchStep(PaymentStep.QR)
        lifecycleScope.launch { CreatePayOrderTask(product, payType) }
    }

    fun startPollingOrder(orderNo: String) {
        binding.payStatusText.text = getString(R.string.pay_status_unpaid, orderNo)
        // Any earlier poll is cancelled so that only one order is polled at a time.
        pollJob?.cancel()
        pollJob = lifecycleScope.launch { PollPayOrderTask(orderNo) }
    }

    /** Seconds until the order expires, or null when its expiry is not known. */
    fun resolveRemainingSeconds(): Long? =
        currentOrderExpireAtMs?.let { (it - System.currentTimeMillis()) / 1000 }

    fun updateCountdownText(remainingSeconds: Long?) {
        // A null count, meaning the expiry is not known, clears the countdown line.
        binding.countdownText.text = remainingSeconds?.let { getString(R.string.pay_countdown, it) } ?: ""
    }

    /** Shows the order's state; true when it is final (paid or expired) and polling stops. */
    fun applyOrderState(order: JSONObject): Boolean {
        // optString gives "" for a missing status, which lands in the else branch: the order is
        // shown as unpaid and false keeps polling going.
        when (order.optString("status")) {
            "paid" -> {
                switchStep(PaymentStep.SUCCESS)
                binding.payStatusText.text = getString(R.string.pay_status_paid)
                // The result is set before the delayed finish, so the caller receives RESULT_OK.
                setResult(RESULT_OK)
                lifecycleScope.launch { FinishActivityDelayed() }
                return true
            }
            "expired", "closed" -> {
                // Expired and closed orders only change the countdown line; the step stays at the
                // QR code until the user cancels.
                binding.countdownText.text = getString(R.string.pay_result_expired)
                return true
            }
            else -> {
                binding.payStatusText.text = getString(R.string.pay_status_unpaid, order.optString("orderNo"))
                return false
            }
        }
    }

    /** Epoch seconds or milliseconds, or a UTC time "yyyy-MM-dd HH:mm:ss" / ISO-8601; null when unreadable. */
    fun parseUtcTimeToMillis(value: String?): Long? {
        val text = value?.trim().orEmpty()
        if (text.isEmpty()) return null
        // Plain numbers below 100,000,000,000 are taken as seconds, so 1700000000 becomes
        // 1700000000000 ms, while 1700000000000 is already in milliseconds and passes through
        // unchanged.
        text.toLongOrNull()?.let { return if (it < 100_000_000_000L) it * 1000 else it }
        // The patterns are tried in this order, each read as UTC, and the first one that parses
        // wins; the pattern with a literal Z comes first.
        for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss")) {
            // A fresh SimpleDateFormat is built for each pattern and call, so no format object is
            // shared.
            val format = SimpleDateFormat(pattern, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            runCatching { format.parse(text) }.getOrNull()?.let { return it.time }
        }
        return null
    }

    fun generateQrBitmap(text: String, size: Int): Bitmap? {
        // Empty text, or text the encoder rejects, gives null instead of a bitmap.
        if (text.isEmpty()) return null
        val matrix = try {
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        } catch (e: WriterException) {
            return null
        }
        // The bitmap uses the matrix's own width and height rather than size, one pixel per cell,
        // and each pixel is set from whether its cell is on.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) -16777216 else -1)
            }
        }
        return bitmap
    }

    /** A phone or tablet: not a TV and with a touch screen. */
    fun isHandheldDevice(): Boolean {
        // The mask keeps only the device-type bits of uiMode before the comparison with
        // television.
        val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
        return uiMode != Configuration.UI_MODE_TYPE_TELEVISION && packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
    }

    /** The intents that can open the pay link on this device (none for a plain QR payment). */
    fun buildPayIntents(payType: String, payLink: String): List<Intent> {
        if (payType == "qr" || payLink.isEmpty()) return emptyList()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payLink))
        // The link is offered only when at least one activity on the device can resolve it;
        // otherwise the list is empty.
        return if (packageManager.queryIntentActivities(intent, 0).isEmpty()) emptyList() else listOf(intent)
    }

    /** Opens the pay link in a hidden WebView that hands off to the wallet app; the intents follow after 12 s. */
    fun openPayApp(payType: String, payLink: String) {
        // Any earlier hidden WebView and its delayed job are torn down first, so only one handoff
        // is ever live.
        stopWebHandoff()
        currentPayLink = payLink
        val webView = WebView(this)
        // Both web clients receive the same target set, which later keeps a wallet link from being
        // opened twice.
        val targets = LinkedHashSet<String>()
        webView.webViewClient = PaymentWebViewClient(this, targets)
        webView.webChromeClient = PaymentWebChromeClient(this, targets)
        webView.settings.javaScriptEnabled = true
        handoffWebView = webView
        webView.loadUrl(payLink)
        // The order number is captured now, so the delayed job can be told apart from one started
        // for a later order.
        val orderNo = currentOrderNo.orEmpty()
        handoffJob = lifecycleScope.launch { LaunchPayIntentsDelayed(webView, payType, orderNo) }
    }

    fun stopWebHandoff() {
        handoffJob?.cancel()
        handoffJob = null
        handoffWebView?.let {
            it.stopLoading()
            it.destroy()
        }
        handoffWebView = null
    }

    fun launchPayIntents(payType: String, orderNo: String) {
        // A launch for an order that is no longer current is dropped.
        if (orderNo != currentOrderNo) return
        for (intent in buildPayIntents(payType, currentPayLink)) {
            // The first intent that starts ends the loop; an ActivityNotFoundException moves on to
            // the next intent.
            try {
                startActivity(intent)
                return
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /** A wallet scheme the pay page led to: hand it to the app that owns it. */
    fun openWalletScheme(target: String) {
        // Stopping the handoff first also cancels the delayed intents, so the wallet link and the
        // pay intents do not both open.
        stopWebHandoff()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    companion object {
        /** Follows the first link of the loaded pay page that leaves the web (a wallet scheme), once per target. */
        @JvmStatic
        fun `startWebHandoff$followPayTarget`(activity: SubscriptionPaymentActivity, targets: MutableSet<Any?>, view: WebView) {
            // Runs only for the WebView that is still the current handoff.
            if (activity.handoffWebView !== view) return
            view.evaluateJavascript(
                "(function(){var a=document.querySelector('a[href]:not([href^=\"http\"])');return a?a.href:'';})()",
            ) { result ->
                val target = result?.trim('"').orEmpty()
                // Set.add returns false for a target already seen, so each wallet link opens at
                // most once.
                if (target.isNotEmpty() && targets.add(target)) activity.openWalletScheme(target)
            }
        }

        @JvmStatic
        fun onPayWithCard(activity: SubscriptionPaymentActivity, view: View) = activity.selectPayType("card")

        @JvmStatic
        fun onPayWithWallet(activity: SubscriptionPaymentActivity, view: View) = activity.selectPayType("wallet")

        @JvmStatic
        fun onPayWithQr(activity: SubscriptionPaymentActivity, view: View) = activity.selectPayType("qr")

        /** Back to the plans from an order; from the plans, closes the screen. */
        @JvmStatic
        fun onCancelPayment(activity: SubscriptionPaymentActivity, view: View) {
            // Cancel in the QR or success step returns to choosing a plan; only from that step
            // does it close the screen.
            if (activity.step == PaymentStep.SELECT) activity.finish() else activity.switchStep(PaymentStep.SELECT)
        }

        @JvmStatic
        fun onConfirmPayment(activity: SubscriptionPaymentActivity, view: View) = activity.confirmPayment()

        /** DOWN from a plan goes to the pay button. */
        @JvmStatic
        fun onPlanOptionKey(activity: SubscriptionPaymentActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Any other key or key-up returns false, so default focus handling still applies.
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false
            return activity.binding.payButton.requestFocus()
        }

        /** UP from the pay button goes back to the chosen plan. */
        @JvmStatic
        fun onPayButtonKey(activity: SubscriptionPaymentActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // UP from the pay button is taken over only in the plan step; in any other step it
            // falls through, and it also falls through when there is no plan button at the chosen
            // index.
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP || activity.step != PaymentStep.SELECT) return false
            return activity.binding.productList.getChildAt(activity.selectedProductIndex)?.requestFocus() ?: false
        }

        @JvmStatic
        fun onOptionFocusChange(activity: SubscriptionPaymentActivity, view: View, hasFocus: Boolean) {
            // A focused option grows to 108% over 120 ms and shrinks back to 100% when it loses
            // focus.
            val scale = if (hasFocus) 1.08f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(120).start()
        }
    }
}
