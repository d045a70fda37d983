package text

import android.net.Uri
import android.util.Patterns

object StringUtils {

    private val host = Regex("[A-Za-z0-9.-]+")

    /**
     * An http(s) link to a host name or an IP address, with an optional port and path.
     */
    fun isValidUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme == "http" || uri.scheme == "https") && url.none { it.isWhitespace() } &&
            host.matches(uri.host ?: "")
    }

    fun isEmail(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()

    /**
     * Digits only, at least one.
     */
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
