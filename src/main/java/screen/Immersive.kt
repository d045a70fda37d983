package screen

import android.app.Activity
import android.view.View

/**
 * Lets the screen draw under the status bar, the view keeping clear of it by a top padding.
 */
object Immersive {

    @Suppress("DEPRECATION")
    fun fit(activity: Activity, view: View) {
        // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps the
        // insets steady.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // With no such dimen the height is 0. The height is added to the current padding, so call
        // this once per view.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
