package cn.garvibex.nabo.media

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import json.KatType
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.service.remote.RemoteService
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.blog.BlogServer
import stubs.media.Gallery
import java.io.File
import java.time.Duration

/**
 * What the content screens' tests share: signing in to a blog, the device's gallery, and reading
 * and tapping the screen and its dialogs.
 */

/** Signs in to the blog stand-in as its administrator: the current login (after the stored one is read), on the remote engine. */
fun signInBlog(blog: BlogServer): UserModel {
    Katty.literacy()
    val reply = RemoteService.post(blog.url() + "action/kat", mapOf("method" to "kat_user_login",
        "args" to listOf(mapOf("name" to "admin", "password" to "admin123"))))
    // The user map comes from the reply. Engine, domain and rewrite are set here before it becomes
    // the current user.
    return UserModel(KatType.toMap(KatType.toMap(reply)["user"])).apply {
        engine = "typecho"
        domain = blog.host()
        rewrite = true
        Katty.userModelInstance = this
    }
}

/** A gallery over a fresh folder: album "Camera" with a.png and b.png, album "Shots" with c.png, newest first. */
fun gallery(): File {
    val root = File(RuntimeEnvironment.getApplication().cacheDir, "gallery")
    // Cleared first so files left by an earlier test never join the three images.
    root.deleteRecursively()
    val now = System.currentTimeMillis()
    // Modification times 10 s apart fix the order a, b, c, newest first.
    Gallery.image(File(root, "Camera/a.png"), 64, 48, 0x3366cc).setLastModified(now)
    Gallery.image(File(root, "Camera/b.png"), 64, 48, 0xcc3366).setLastModified(now - 10000)
    Gallery.image(File(root, "Shots/c.png"), 32, 32, 0x33cc66).setLastModified(now - 20000)
    Gallery.install(root)
    return root
}

/** Runs the main looper, letting time pass for layout and other threads, until the condition holds. */
fun settle(timeout: Long = 10000, condition: () -> Boolean = { true }) {
    // timeout is wall-clock milliseconds, while each round advances the looper 20 ms of its own
    // time.
    val end = System.currentTimeMillis() + timeout
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        // The condition is checked after every advance, so a timeout fires only after a failing
        // check.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
        // Gives other threads real time between rounds.
        Thread.sleep(10)
    }
}

/**
 * Unlike the login helpers, hidden views are included, and each TextView is a separate item.
 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Taps the view showing the text, as a finger on it would reach its clickable parent. */
fun View.tap(text: String) {
    // The first match with a clickable ancestor (itself included) wins; matches without one are
    // passed over.
    val target = all(text).firstNotNullOfOrNull { found ->
        generateSequence(found) { it.parent as? View }.firstOrNull { it.isClickable }
    } ?: throw AssertionError("no \"$text\" to tap in ${texts()}")
    target.performClick()
    // With the default condition this is one looper round, enough for the click's posted work.
    settle()
}

private fun View.all(text: String): List<View> = when {
    // isShown needs the view and every ancestor visible.
    this is TextView && this.text.toString() == text && isShown -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(text) }
    else -> emptyList()
}

fun dialog(): Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog")

fun dialogView(): View = dialog().window!!.decorView

fun toast(): String? = ShadowToast.getTextOfLatestToast()

/** The rows the list shows now. */
fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

fun Activity.root(): View = window.decorView
