package util

/**
 * The version is a fixed text here, not read from the package.
 */
object AppInfo {

    /**
     * The app's version, as the manifest's versionName gives it.
     */
    fun versionName(): String = "4.0.0"
}
