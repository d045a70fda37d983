/*
 * Builds a square icon view in code rather than from a layout. Only the inflater's context and
 * density are used; parent is ignored.
 */
package editor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes

/**
 * One icon button of the editor's tool bar.
 */
class OperateButton(@DrawableRes val icon: Int, val onClick: () -> Unit) {

    fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        val density = inflater.context.resources.displayMetrics.density
        // 40 dp and 9 dp are converted to pixels, so at density 3.0 the icon is 120 px square with
        // 27 px padding.
        val size = (40 * density).toInt()
        val padding = (9 * density).toInt()
        return ImageView(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(size, size)
            setPadding(padding, padding, padding, padding)
            setImageResource(icon)
            // Uses the drawable's resource entry name as the accessibility description.
            contentDescription = resources.getResourceEntryName(icon)
            isClickable = true
            setOnClickListener { onClick() }
        }
    }
}
