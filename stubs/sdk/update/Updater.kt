// Stand-in for the app store's start-up update check: the store stand-in has no update to offer.
package update

object Updater {

    fun check() {}
}
