package com.dralera.client.ui.itv

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.auth.AuthConfig
import app.di.AppContainer
import app.di.authContext
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import images.ImageLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The Corex home's after-sales page: the customer-service card of the server config ("title",
 * "customer" text, "image_url"), with a button that fetches the config again and one that leaves.
 */
class CorexAfterSalesActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun onPrimaryClick(activity: CorexAfterSalesActivity, view: View) = activity.reload()

        @JvmStatic
        fun onSecondaryClick(activity: CorexAfterSalesActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPrimaryFocusChange(activity: CorexAfterSalesActivity, view: View, hasFocus: Boolean) = restoreFocus(view, hasFocus)

        @JvmStatic
        fun onSecondaryFocusChange(activity: CorexAfterSalesActivity, view: View, hasFocus: Boolean) = restoreFocus(view, hasFocus)

        /** A focused button is drawn a little larger, as the home's cards are. */
        private fun restoreFocus(view: View, hasFocus: Boolean) {
            val scale = if (hasFocus) 1.05f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(80L).start()
        }
    }

    lateinit var titleView: TextView
    lateinit var textView: TextView
    lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corex_after_sales)
        titleView = findViewById(R.id.after_sales_title)
        textView = findViewById(R.id.after_sales_text)
        imageView = findViewById(R.id.after_sales_image)
        findViewById<Button>(R.id.after_sales_primary).apply {
            setOnClickListener(AfterSalesClickListener(this@CorexAfterSalesActivity, 0))
            onFocusChangeListener = AfterSalesFocusListener(this@CorexAfterSalesActivity, 0)
            requestFocus()
        }
        findViewById<Button>(R.id.after_sales_secondary).apply {
            setOnClickListener(AfterSalesClickListener(this@CorexAfterSalesActivity, 1))
            onFocusChangeListener = AfterSalesFocusListener(this@CorexAfterSalesActivity, 1)
        }
        renderConfig()
        load { AppContainer.from(this).authContext.ensureReady() }
    }

    private fun reload() = load { AppContainer.from(this).authContext.refresh() }

    /** Runs [fetch] (a config load) and shows the card again; a failure keeps the card and says so. */
    private fun load(fetch: suspend () -> Unit) {
        lifecycleScope.launch {
            try {
                fetch()
                renderConfig()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@CorexAfterSalesActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Shows the config's card; blank values fall back to the default title and text, no image. */
    fun renderConfig() {
        titleView.text = AuthConfig.getString("title", "").trim().ifBlank { getString(R.string.me_customer_service_title) }
        textView.text = AuthConfig.getString("customer", "").trim().ifBlank { getString(R.string.me_customer_service_text) }
        val imageUrl = AuthConfig.getString("image_url", "").trim()
        imageView.visibility = if (imageUrl.isBlank()) View.GONE else View.VISIBLE
        if (imageUrl.isNotBlank()) ImageLoader.loadImageInto(imageView, imageUrl)
    }
}
