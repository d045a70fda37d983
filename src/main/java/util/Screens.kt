package util

import android.content.res.Configuration
import android.content.res.Resources

/**
 * mode() reads the system resources, not an activity's configuration.
 */
object Screens {

    /**
     * The screen's orientation (Configuration.ORIENTATION_*), which decides how a preview fits.
     */
    fun mode(): Int = Resources.getSystem().configuration.orientation

    fun isLandscape(mode: Int) = mode == Configuration.ORIENTATION_LANDSCAPE
}
