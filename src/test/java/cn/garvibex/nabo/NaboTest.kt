package cn.garvibex.nabo

import android.os.Looper
import cn.garvibex.nabo.katty.Katty
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.blog.BlogServer
import stubs.cloud.CloudServer

/**
 * Base of the tests: the server stand-ins on the ports NaboRunner reserved, a fresh Katty state per
 * test, and waiting for work that other threads hand back to the main thread.
 */
@RunWith(NaboRunner::class)
abstract class NaboTest {

    companion object {
        /**
         * Each server starts once per JVM, on the first use, on the port NaboRunner reserved, and
         * then serves every test.
         */
        val cloud: CloudServer by lazy { CloudServer().apply { start(System.getProperty("stubs.cloud.port")!!.toInt()) } }
        val blog: BlogServer by lazy { BlogServer().apply { start(System.getProperty("stubs.blog.port")!!.toInt()) } }
    }

    @Before
    fun resetKatty() {
        // Reading the ports forces both lazy servers to start before a test body talks to them.
        cloud.port()
        blog.port()
        // These are cleared so that each test builds them afresh instead of taking state from the
        // test before.
        Katty.literacyInstance = null
        Katty.userModelInstance = null
        Katty.tencentInstance = null
    }

    /**
     * Runs the main looper until the condition holds (work on other threads posts back to it).
     */
    fun waitUntil(timeout: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition that holds on the last
            // pass still succeeds, even with a timeout of 0.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }
}
