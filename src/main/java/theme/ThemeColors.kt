package theme

import android.content.res.Resources
import com.dralera.client.R

/** Colours of the app's theme that views built in code use. */
object ThemeColors {
    @JvmStatic
    fun textPrimary(resources: Resources): Int = resources.getColor(R.color.text_primary, null)
}
