/*
 * Adds a WebView subclass that forwards each new vertical scroll offset to an optional listener.
 */
package cn.garvibex.nabo.module.browser

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class ProgressWebView : WebView {
    var scrollListener: ((Int) -> Unit)? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Made public; passes only the new top offset t to the listener.
     */
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke(t)
    }

    /**
     * Same effect as assigning scrollListener directly.
     */
    fun setOnScrollListener(listener: (Int) -> Unit) {
        scrollListener = listener
    }
}
