package cn.garvibex.nabo.module.swipe

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame that holds the circle feed's pull-to-refresh list.
 */
class Swipe(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
