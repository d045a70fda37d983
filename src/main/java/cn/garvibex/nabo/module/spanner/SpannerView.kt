/*
 * A text view whose ClickSpan links are drawn in a fixed green without underline and hand their
 * display string, with the tapped view, to an optional listener; with no listener a tap does
 * nothing.
 */
package cn.garvibex.nabo.module.spanner

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class SpannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Reporting no focusable content lets a clickable parent keep receiving taps.
     */
    override fun hasFocusable(): Boolean {
        return false
    }

    class ClickSpan(val display: String, private val listener: ((View, String) -> Unit)?) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            listener?.invoke(widget, display)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = LINK_COLOR
            ds.isUnderlineText = false
        }

        companion object {
            val LINK_COLOR: Int = Color.parseColor("#109d58")
        }
    }
}
