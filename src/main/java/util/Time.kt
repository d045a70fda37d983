package util

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Now, in epoch seconds.
 */
fun time(): Int = (System.currentTimeMillis() / 1000).toInt()

/**
 * The epoch-seconds time in the given date pattern.
 */
fun date(time: Int, pattern: String): String =
    SimpleDateFormat(pattern, Locale.CHINA).format(Date(time * 1000L))

/**
 * How long ago the epoch-seconds time was: 刚刚, 5分钟前, 3小时前, 2天前, or the date.
 */
fun Int.toRelativeTime(): String {
    // A future time makes past negative, which shows 刚刚.
    val past = time() - this
    return when {
        past < 60 -> "刚刚"
        // Counts are whole units, rounded down: 150 s gives 2分钟前.
        past < 3600 -> "${past / 60}分钟前"
        past < 86400 -> "${past / 3600}小时前"
        // From 30 days on, the date is shown as yyyy-MM-dd.
        past < 86400 * 30 -> "${past / 86400}天前"
        else -> date(this, "yyyy-MM-dd")
    }
}

private val random = SecureRandom()

/**
 * A random token of letters and digits.
 */
fun secure(length: Int): String {
    val chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    // Each of the length characters is drawn from these 62 by SecureRandom.
    return String(CharArray(length) { chars[random.nextInt(chars.length)] })
}
