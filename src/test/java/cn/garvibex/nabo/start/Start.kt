package cn.garvibex.nabo.start

import android.graphics.Bitmap
import cn.garvibex.nabo.NaboTest
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.GraphicsMode
import stubs.bed.ImageBed
import stubs.media.Gallery
import java.io.File
import java.nio.ByteBuffer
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
        // Exits with 1 if the session test failed. exitProcess also ends any threads still
        // running.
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
        // The native graphics runtime looks its java.nio classes up once, on first use. Done here on
        // the main thread: an image load cancelled on a loader thread would meet that lookup with
        // an exception pending, and the runtime aborts the process.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        val out = File(System.getProperty("start.out", "target/start"))
        val gallery = File(out, "gallery")
        // The sample images are drawn only when the folder is missing, so files added to it
        // survive restarts. That gives three 320x240 images in two albums.
        if (!gallery.exists()) listOf("Camera/a.png" to 0x4caf50, "Camera/b.png" to 0x2196f3, "Screenshots/c.png" to 0xff9800)
            .forEach { (name, colour) -> Gallery.image(File(gallery, name), 320, 240, colour) }
        Gallery.install(gallery)
        println("blog stand-in: ${blog.host()} (the domain to type in the login wizard; account admin / admin123)")
        println("image bed stand-in: ${ImageBed("", "").start().url()} (an image bed's address)")
        println("gallery: $gallery")
        val phone = Phone(out)
        phone.launch()
        phone.show()
        val input = System.`in`.bufferedReader()
        while (true) {
            val line = input.readLine() ?: break
            println("> $line")
            // End of input, or a false from phone.run, ends the session.
            if (!phone.run(line)) break
        }
    }
}
