package theme

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import cn.garvibex.nabo.katty.Katty

object NightMode {

    /**
     * Applies the night-mode settings to the app; the open screens follow.
     */
    fun refresh(activity: Activity) {
        AppCompatDelegate.setDefaultNightMode(when {
            // Following the system wins over the night switch.
            Katty.config.followModeNight() -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            Katty.config.modeNight() -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_NO
        })
    }
}
