/*
 * A RelativeLayout that is always as tall as it is wide. onMeasure first records the default size
 * from the parent's specs. It then measures again with both specs set EXACTLY to that measured
 * width. A cell given 300px of width therefore becomes 300×300, whatever height the parent
 * offered.
 */
package cn.garvibex.nabo.module.picker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class SquareView : RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                measuredWidth,
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY)
        )
    }
}
