package cn.garvibex.nabo

import org.robolectric.RobolectricTestRunner
import stubs.keystore.AndroidKeyStoreProvider
import stubs.server.StandInServer

/**
 * Robolectric as the tests and the start run the app: the device's keystore stand-in is installed,
 * and the settings that point the app at this machine's server stand-ins are set before the app
 * starts (the servers themselves start inside the sandbox, see NaboTest).
 */
class NaboRunner(klass: Class<*>) : RobolectricTestRunner(klass) {

    companion object {
        /**
         * Runs once per JVM when the runner class loads, so the keystore and the settings are in
         * place before any app in any test starts.
         */
        init {
            AndroidKeyStoreProvider.install()
            // Ports already set outside are kept, and fresh ones are reserved only when none are
            // given.
            if (System.getProperty("stubs.cloud.port") == null) {
                val cloud = StandInServer.freePort()
                System.setProperty("stubs.cloud.port", cloud.toString())
                System.setProperty("stubs.blog.port", StandInServer.freePort().toString())
                System.setProperty("kathy.server", "http://127.0.0.1:$cloud/")
            }
        }
    }
}
