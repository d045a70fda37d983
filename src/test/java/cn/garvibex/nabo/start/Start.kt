package cn.garvibex.nabo.start

import cn.garvibex.nabo.NaboTest
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start: runs the app under Robolectric as a phone would, signed in to QQ as the user named by
 * the first argument (default "demo"), and takes commands from standard input, one a line.
 */
object Start {

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("tauth.user", args.firstOrNull() ?: "demo")
        val result = JUnitCore().run(Session::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/**
 * One run of the app inside the Robolectric sandbox, with the server stand-ins NaboTest starts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Session : NaboTest() {

    @Test
    fun run() {
        val phone = Phone(File(System.getProperty("start.out", "target/start")))
        phone.launch()
        phone.show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine() ?: break
            println("> $line")
            if (!phone.run(line)) break
        }
    }
}
