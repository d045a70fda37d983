/*
 * Plays the device around the app for a line-by-line console. `run()` parses a command, acts on
 * the top view, then calls `settle()`. `settle()` steps the main looper while `system()` turns
 * started activities into `Screen`s on the `task` back stack, closes finished ones, delivers their
 * results to callers and grants permission requests. Requests for activities outside the package
 * wait in `outside` until "scan" answers one. `show()` prints the top screen's texts and saves a
 * PNG. `launch()` must come before commands that need a screen.
 */
package cn.garvibex.nabo.start

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.module.push.Receiver
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.tencent.android.tpush.XGPushBaseReceiver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.time.Duration

/**
 * The device's part of the start: keeps the app's activities as a task, lets time pass, hands
 * started activities, results and permission requests on as the system would, and shows the top
 * screen as text and as a PNG.
 */
class Phone(private val out: File) {

    /**
     * Marks messages for the user, printed without a stack trace.
     */
    private class Say(message: String) : Exception(message)

    /**
     * Keeps the request, caller and code so `close()` can return the result; a request code of -1
     * means none is wanted.
     */
    private class Screen(val controller: ActivityController<out Activity>, val request: Intent,
                         val caller: Activity?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        /**
         * Set once the screen has been paused and stopped, so it is stopped only once and
         * restarted when it is on top again.
         */
        var stopped = false
    }

    private val app = RuntimeEnvironment.getApplication()
    private val task = ArrayList<Screen>()
    /**
     * Requests for activities outside the package, paired with the activity that asked.
     */
    private val outside = ArrayList<Pair<Activity, ShadowActivity.IntentForResult>>()
    /**
     * Each permission request is answered once, though `lastRequestedPermission` keeps returning
     * it.
     */
    private val answered = HashSet<ShadowActivity.PermissionsRequest>()
    /**
     * The last launched activity, used only as the handle for reading started-activity requests in
     * `system()`.
     */
    private var any: Activity? = null
    private var toasts = 0
    private var shots = 0
    /**
     * Threads alive at construction; `settle()` treats only later threads as the app's work.
     */
    private val threads = Thread.getAllStackTraces().keys

    /** Taps the app's icon: the launcher activity from the manifest. */
    fun launch() {
        // Request code -1: nothing waits for the launcher's result.
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, null, -1)
        settle()
    }

    fun run(line: String): Boolean {
        // For example, "type edit hello world" gives command "type", first "edit" and tail "hello
        // world".
        val (command, rest) = line.trim().split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val (first, tail) = rest.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        try {
            when (command) {
                "quit" -> return false
                "", "screen" -> {}
                "launch" -> if (task.isEmpty()) launch()
                "tap" -> find(rest).let { v -> ancestor(v) { it.hasOnClickListeners() || it.isClickable }.performClick() }
                "long" -> find(rest).let { v -> ancestor(v) { it.isLongClickable }.performLongClick() }
                "type" -> (find(first, editable = true) as TextView).text = tail
                "back" -> back()
                "js" -> {
                    // "js <interface> <method> [argument]": the method is chosen by name and by
                    // taking no argument or exactly one string.
                    val (method, argument) = tail.split(" ", limit = 2).let { it[0] to it.getOrNull(1) }
                    val web = views(top() ?: throw Say("no screen")).filterIsInstance<WebView>().firstOrNull() ?: throw Say("no WebView on the screen")
                    val target = shadowOf(web).getJavascriptInterface(first) ?: throw Say("no interface $first")
                    val call = target.javaClass.methods.firstOrNull { it.name == method && it.parameterCount == (if (argument == null) 0 else 1) }
                        ?: throw Say("no method $method on $first")
                    println("js: " + (if (argument == null) call.invoke(target) else call.invoke(target, argument)))
                }
                "push" -> Receiver().onReceive(app, Intent(if (first.startsWith("lite.")) XGPushBaseReceiver.ACTION_TEXT_MESSAGE
                        else XGPushBaseReceiver.ACTION_SHOWED)
                    .putExtra(XGPushBaseReceiver.EXTRA_TITLE, first).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, tail))
                "comment" -> {
                    val (author, text) = tail.split(" ", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                    // "comment <nid> <author> <text>": the note must exist, and its type and title
                    // go with the comment.
                    val note = NaboTest.blog.notes.notes.firstOrNull { it["nid"] == first.toIntOrNull() } ?: throw Say("no note $first on the blog")
                    NaboTest.blog.discuss.add(first.toInt(), "${note["type"]}", "${note["title"]}", 0, 0, author, "", text, "open")
                }
                "scan" -> {
                    // Answers the latest waiting scan request and removes it, so a second "scan"
                    // needs a new one.
                    val (caller, request) = outside.lastOrNull { it.second.intent.action == ScanUtil.ACTION_SCAN }
                        ?: throw Say("no scan is waiting")
                    outside.removeAll { it.second === request }
                    shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(rest)))
                }
                else -> println("commands: tap, long, type, back, screen, js, push, comment, scan, launch, quit")
            }
            // Settles after every command, so `show()` sees the screen after any transitions.
            settle()
        } catch (e: Say) {
            println("! ${e.message}")
        } catch (thrown: Throwable) {
            // Unwraps exceptions thrown inside a method called by "js".
            val e = (thrown as? InvocationTargetException)?.targetException ?: thrown
            println("! ${e.javaClass.name}: ${e.message}")
            // At most 8 frames, from the app's own classes only.
            e.stackTrace.filter { it.className.startsWith("cn.garvibex") && !it.className.startsWith("cn.garvibex.nabo.start") }
                .take(8).forEach { println("    at $it") }
            // A failure while settling must not hide the error already printed.
            runCatching { settle() }
        }
        show()
        return true
    }

    private fun back() {
        val popup = popup()
        val dialog = dialog()
        when {
            // Back closes a popup first, then the top dialog, then the top activity.
            popup != null -> popup.dismiss()
            dialog != null -> dialog.onBackPressed()
            else -> task.lastOrNull()?.activity?.onBackPressed()
        }
    }

    private fun launch(intent: Intent, caller: Activity?, requestCode: Int) {
        // Closes a copy of the list, because `close()` removes from `task`.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) task.toList().forEach { close(it) }
        // The screen underneath is paused and stopped as on a device; `system()` restarts it when
        // it is on top again.
        task.lastOrNull()?.takeUnless { it.stopped }?.let { it.controller.pause().stop(); it.stopped = true }
        // Needs an intent naming its component.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val screen = Screen(Robolectric.buildActivity(type, intent), intent, caller, requestCode)
        task.add(screen)
        screen.controller.setup()
        any = screen.activity
    }

    private fun close(screen: Screen) {
        task.remove(screen)
        val activity = screen.activity
        if (!activity.isDestroyed) {
            if (!screen.stopped) screen.controller.pause().stop()
            screen.controller.destroy()
        }
        val caller = screen.caller
        // Results go back only when one was requested and the caller is still alive.
        if (screen.requestCode >= 0 && caller != null && !caller.isDestroyed) {
            shadowOf(caller).receiveResult(screen.request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        }
    }

    /** What the system does between frames; true when something changed. */
    private fun system(): Boolean {
        var changed = false
        while (true) {
            val started = any?.let { shadowOf(it).nextStartedActivityForResult } ?: break
            // Permission requests are skipped here and answered below from
            // `lastRequestedPermission`.
            if (started.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) continue
            val caller = task.lastOrNull()?.activity
            val component = started.intent.component
            // In-package activities join the task with the current top as caller; anything else
            // waits in `outside`.
            if (component != null && component.packageName == app.packageName) {
                launch(started.intent, caller, started.requestCode)
            } else if (caller != null) {
                outside.add(caller to started)
                println("→ outside the app: ${started.intent}")
            }
            changed = true
        }
        // Closes every finishing or destroyed screen, delivering its result.
        task.filter { it.activity.isFinishing || it.activity.isDestroyed }.forEach { close(it); changed = true }
        // Resumes the new top if it was stopped, for example after the screen above it closed.
        task.lastOrNull()?.takeIf { it.stopped }?.let { it.controller.restart().resume(); it.stopped = false; changed = true }
        val top = task.lastOrNull()?.activity
        val asked = top?.let { shadowOf(it).lastRequestedPermission }
        if (top != null && asked != null && answered.add(asked)) {
            // Grants every requested permission, then reports them all as granted to the activity.
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            changed = true
        }
        return changed
    }

    /**
     * Lets time pass, in step with the clock, until the app has nothing due soon and no thread of
     * its own at work (at most 15 s).
     */
    fun settle() {
        // Each round runs 50 ms of looper time and sleeps 50 ms of real time so background threads
        // can progress. Six quiet rounds in a row end the wait. A round is busy when `system()`
        // changed something, a new thread is RUNNABLE, or the next task is due within 1000 ms; 0
        // means nothing is scheduled.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        var quiet = 0
        while (quiet < 6 && System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            val next = looper.nextScheduledTaskTime.toMillis()
            val working = Thread.getAllStackTraces().keys.any { it !in threads && it.state == Thread.State.RUNNABLE }
            val busy = system() || working || (next != 0L && next - SystemClock.uptimeMillis() < 1000)
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(50)
        }
    }

    private fun popup(): PopupWindow? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    /**
     * Takes the newest showing dialog whose context, once unwrapped, is the top activity or not an
     * activity at all.
     */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        dialog.isShowing && (context !is Activity || context === task.lastOrNull()?.activity)
    }

    private fun top(): View? {
        // The popup comes first, then the dialog, then the top activity.
        return popup()?.contentView?.rootView ?: dialog()?.window?.decorView
            ?: task.lastOrNull()?.activity?.window?.decorView
    }

    /**
     * Depth-first, each parent before its children.
     */
    private fun views(root: View): List<View> = listOf(root) +
        ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Ids with no resource name give null.
     */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun ancestor(view: View, test: (View) -> Boolean): View {
        var v: View? = view
        while (v != null && !test(v)) v = v.parent as? View
        return v ?: view
    }

    /** An id name (with ":n" for its n-th view, from 1) or a visible text. */
    private fun find(key: String, editable: Boolean = false): View {
        val root = top() ?: throw Say("no screen")
        val shown = views(root).filter { it.isShown && (!editable || it is EditText) }
        // "btn:2" means the second shown view with id name "btn"; otherwise the key must equal a
        // text or description, then be contained in a text.
        val (name, n) = Regex("(.*):(\\d+)").matchEntire(key)?.destructured?.let { (a, b) -> a to b.toInt() } ?: (key to 1)
        return shown.filter { idName(it) == name }.getOrNull(n - 1)
            ?: shown.firstOrNull { (it as? TextView)?.text?.toString() == key || it.contentDescription?.toString() == key }
            ?: shown.firstOrNull { (it as? TextView)?.text?.contains(key) == true }
            ?: throw Say("nothing called \"$key\" on the screen")
    }

    fun show() {
        val activity = task.lastOrNull()?.activity
        // Prints only toasts shown since the last `show()`.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val root = top()
        if (activity == null || root == null) {
            println("== (no screen: the app is closed; \"launch\" starts it again)")
            return
        }
        val popup = popup()
        val title = when {
            popup != null -> "popup over ${activity.javaClass.name}"
            dialog() != null -> "dialog ${dialog()!!.javaClass.name} over ${activity.javaClass.name}"
            else -> activity.javaClass.name
        }
        val png = File(out, "screen-%03d.png".format(++shots))
        println("== $title   [${png.path}]")
        print(root, null)
        draw(activity.window.decorView, root, png)
    }

    private fun print(view: View, owner: String?): Boolean {
        if (!view.isShown) return false
        val id = idName(view)
        // Views without an id take the nearest named ancestor's id as their label.
        val label = id ?: owner
        var printed = false
        // Empty EditTexts are still listed so the user can type into them.
        if (view is TextView && (view.text.isNotEmpty() || view is EditText)) {
            val extra = when (view) {
                is EditText -> "  (input" + (view.hint?.let { ", hint \"$it\"" } ?: "") + ")"
                is CompoundButton -> if (view.isChecked) "  [on]" else "  [off]"
                else -> ""
            }
            println("  ${label ?: "-"}: \"${view.text.toString().replace("\n", "\\n")}\"$extra")
            printed = true
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printed = print(view.getChildAt(i), label) || printed
        // A clickable view with an id is listed only when nothing inside it printed.
        if (!printed && id != null && (view.isClickable || view is WebView)) {
            println("  $id [${view.javaClass.simpleName}]")
            printed = true
        }
        return printed
    }

    private fun draw(base: View, top: View, png: File) {
        // At least 1 pixel each way, since a bitmap cannot be zero-sized.
        val width = maxOf(base.width, 1)
        val height = maxOf(base.height, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        base.draw(canvas)
        if (top !== base) {
            // Dims the activity at alpha 96 and centers the popup or dialog over it.
            canvas.drawColor(Color.argb(96, 0, 0, 0))
            canvas.translate((width - top.width) / 2f, (height - top.height) / 2f)
            top.draw(canvas)
        }
        out.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
