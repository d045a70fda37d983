package cn.garvibex.nabo.module.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * An in-page loading indicator: it shows while refreshing and is gone otherwise. progress is the
 * ProgressBar's own.
 */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    var isRefreshing: Boolean
        get() = visibility == VISIBLE
        /**
         * The JvmName keeps this setter from clashing on the JVM with setRefreshing(Boolean)
         * below, which has the same signature.
         */
        @JvmName("changeRefreshing") set(refreshing) = setRefreshing(refreshing)

    fun setRefreshing(refreshing: Boolean) {
        // Uses GONE rather than INVISIBLE, so the bar takes no space while idle.
        visibility = if (refreshing) VISIBLE else GONE
    }
}
