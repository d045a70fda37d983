package device

import android.os.Build

/**
 * Values come straight from android.os.Build, read at each call.
 */
object Device {

    /**
     * The phone as the circle shows it: brand, then model.
     */
    fun mobile(): Array<String> = arrayOf(Build.BRAND, Build.MODEL)
}
