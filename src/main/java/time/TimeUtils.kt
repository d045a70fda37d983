package time

import java.util.Calendar

/**
 * cutoff() takes midnight of January 1 in the device's default time zone.
 */
object TimeUtils {

    /**
     * The start of the current year, in epoch ms.
     */
    fun cutoff(): Long = Calendar.getInstance().apply {
        set(get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
