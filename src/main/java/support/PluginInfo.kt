package support

/**
 * The versions of the blog's KAT plugin this app works with.
 */
class PluginInfo private constructor(private val versions: List<String>) {

    /**
     * The accepted plugin versions, as one text.
     */
    fun version(): String = versions.joinToString(" ")

    companion object {
        // version() joins these as "4.0.0 4.0.1 4.0.2".
        val instance = PluginInfo(listOf("4.0.0", "4.0.1", "4.0.2"))
    }
}
