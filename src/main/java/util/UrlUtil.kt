package util

import cn.garvibex.nabo.katty.Katty
import java.net.URL

object UrlUtil {

    /**
     * The in-app browser's user agent: the system's, with the app's mark when the setting asks.
     */
    fun getUserAgent(): String {
        // The fallback is used when the http.agent property is unset.
        val agent = System.getProperty("http.agent") ?: "Mozilla/5.0 (Linux; Android)"
        // With the setting on, " Nabo/4.0.0" is appended.
        return if (Katty.config.suffixUASelf()) "$agent Nabo/${AppInfo.versionName()}" else agent
    }

    fun toUrl(link: String): URL? = try {
        // A malformed link gives null instead of throwing.
        URL(link)
    } catch (e: Exception) {
        null
    }
}
