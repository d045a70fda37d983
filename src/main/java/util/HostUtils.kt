package util

object HostUtils {

    /**
     * The host (and port) of a typed address: "https://site.example/blog/" gives "site.example".
     */
    fun normalize(value: String): String =
        value.trim().replace(Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://"), "").split('/', '?', '#')[0]
}
