/*
 * A HorizontalScrollView that, on every touch event it receives, asks its ancestors not to
 * intercept, so an enclosing scrolling container cannot take over a gesture that starts here.
 */
package cn.garvibex.nabo.module.space.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class ScrollView : HorizontalScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    // Keep the parent from taking over the touch stream while scrolling sideways
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
