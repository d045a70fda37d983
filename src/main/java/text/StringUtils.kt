package text

import android.net.Uri
import android.util.Patterns

object StringUtils {

    /**
     * An http(s) link to a host name or an IP address, with an optional port and path.
     */
    fun isValidUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme
        return (scheme == "http" || scheme == "https") && Patterns.WEB_URL.matcher(url).matches()
    }

    fun isEmail(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /**
     * Digits only, at least one.
     */
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
