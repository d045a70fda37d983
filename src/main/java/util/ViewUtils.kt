package util

import android.graphics.Color
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

object ViewUtils {

    /**
     * The app's colours for a pull-to-refresh spinner.
     */
    fun initStyle(layout: SwipeRefreshLayout) {
        // The spinner cycles through these two colours in this order.
        layout.setColorSchemeColors(Color.parseColor("#795548"), Color.parseColor("#0D47A1"))
    }
}
