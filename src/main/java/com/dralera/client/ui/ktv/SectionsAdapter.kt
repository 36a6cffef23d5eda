/*
 * Each call re-reads the supplier, so it can be run again whenever the value changes; kind 0
 * expects a CharSequence and any other kind a Boolean, and a mismatch throws ClassCastException.
 */
package com.dralera.client.ui.ktv

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.binding.ListItemRowBinding

// 按 kind 把取值刷新到文本视图，或刷新开关及其 ON/OFF 标签。
internal class SectionAdapter(
    private val binding: ListItemRowBinding,
    private val value: () -> Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (binding.ktvMenuDownloadState as TextView).apply {
                text = value() as CharSequence
            }
            else -> (binding.ktvSwitchValue as SwitchCompat).apply {
                isChecked = value() as Boolean
                val text = if (value() as Boolean) "ON" else "OFF"
                (binding.valueText as TextView).text = text
                with(binding.valueText as TextView) {
                    layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                        // True aligns the label to START and false to END; reassigning
                        // layoutParams makes the view request a new layout.
                        gravity = if (value() as Boolean) {
                            Gravity.START
                        } else {
                            Gravity.END
                        }
                    }
                }
            }
        }
    }
}
