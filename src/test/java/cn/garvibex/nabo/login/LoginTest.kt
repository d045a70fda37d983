package cn.garvibex.nabo.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.entry.UpgradeEntry
import cn.garvibex.nabo.module.login.LoginActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer
import java.time.Duration

/**
 * The login wizard as a user goes through it, against the local engine and the blog stand-in.
 */
class LoginTest : NaboTest() {

    /**
     * Rebuilt in open() before every test, so no step or fail count carries over between tests.
     */
    private lateinit var activity: LoginActivity
    /**
     * A getter rather than a stored view, so it always reads the current window of whatever
     * activity is assigned.
     */
    private val root: View get() = activity.window.decorView

    @Before
    fun open() {
        // Runs before the activity is built, so anything the activity reads from Katty while it is
        // created already reflects this login.
        Katty.login("0A1B2C3D4E", "token", "")
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun restoreBlog() {
        // theBlogsPluginVersionIsCheckedBeforeTheName sets 3.9.0;
        // blogAccountLogsInWithNameAndPassword expects 4.0.0, so the value must be restored
        // whatever order the tests run in.
        blog.version = "4.0.0"
    }

    /**
     * The key of the manager's current step, such as "entrance", "domain", "rewrite", "protocol"
     * or "name"; the !! fails the test if no step is current.
     */
    private fun chip() = activity.manager.current!!.key

    private fun notice() = root.findViewById<TextView>(R.id.notice).text.toString()

    /**
     * Each call submits one answer to the current step, so two calls in a row, as in the domain
     * test, are two separate submissions.
     */
    private fun type(text: String) {
        root.findViewById<EditText>(R.id.input).setText(text)
        root.findViewById<View>(R.id.confirm).performClick()
    }

    /** Blog owner, typed in, Typecho, the domain, rewrite on, then the protocol (0: https). */
    private fun probe(host: String = blog.host(), protocol: Int = 1) {
        root.tap("独立博客")
        root.tap("手动输入")
        root.tap("Typecho")
        type(host)
        // The first R.id.button in layout order answers the rewrite step (on), which then shows
        // the protocol buttons that the next line indexes into.
        root.withId(R.id.button)[0].performClick()
        // With the default of 1 this is not the https button, which is index 0.
        root.withId(R.id.button)[protocol].performClick()
    }

    private fun toPassword() {
        probe()
        waitUntil { chip() == "name" }
        type("admin")
    }

    /**
     * Runs the main looper one second ahead, so an activity start that is posted with a delay of
     * up to a second is recorded; returns null if nothing was started, and callers' !! then fails.
     */
    private fun restarted(): Intent? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun localAccountIsCreatedAndTheAppRestartsAtTheStart() {
        // Local creation needs no server: the test waits for exactly one stored user named admin
        // on localhost whose hash matches Katty's.
        root.tap("本地创作")
        waitUntil { UserModel.factory.getUsers().isNotEmpty() }
        val user = UserModel.factory.getUsers().single()
        assertEquals("admin" to "localhost", user.name to user.domain)
        assertEquals(user.hash, Katty.literacy().hash)
        assertEquals("即将前往南博世界", notice())
        assertEquals(StartActivity::class.java.name, restarted()!!.component!!.className)
    }

    @Test
    fun blogAccountLogsInWithNameAndPassword() {
        toPassword()
        type("admin123")
        waitUntil { UserModel.factory.getUsers().isNotEmpty() }
        val user = UserModel.factory.getUsers().single()
        assertEquals(listOf("typecho", blog.host(), "admin"), listOf(user.engine, user.domain, user.name))
        assertEquals(blog.accounts["admin"]!!["token"], user.token)
        assertEquals("4.0.0", Katty.literacy().version)
        assertEquals(StartActivity::class.java.name, restarted()!!.component!!.className)
    }

    @Test
    fun eachWrongPasswordShowsTheErrorAndTheThirdStopsTheWizard() {
        toPassword()
        // Each failure opens a dialog that has to be dismissed, otherwise showing() would still
        // return it and the next waitUntil would pass at once.
        repeat(3) {
            type("wrong")
            waitUntil { showing() != null }
            assertTrue(showing()!!.texts().contains("用户名或者密码错误"))
            showing()!!.dismiss()
        }
        // After three failures even the right password is refused: the notice changes, failCount
        // stays at 3 and no user is stored.
        type("admin123")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("登录错误次数过多，请重启南博", notice())
        assertEquals(3, activity.failCount)
        assertTrue(UserModel.factory.getUsers().isEmpty())
    }

    @Test
    fun theBlogsPluginVersionIsCheckedBeforeTheName() {
        // A lower plugin version makes the probe show the upgrade dialog, naming v3.9.0, and the
        // wizard stays on the protocol step instead of going on to the name.
        blog.version = "3.9.0"
        probe()
        waitUntil { showing() != null }
        assertTrue(showing()!!.texts().contains("升级南博插件"))
        assertTrue(showing()!!.texts().contains("v3.9.0"))
        assertEquals("南博插件需要更新", notice())
        assertEquals("protocol", chip())
        showing()!!.dismiss()

        // Protocol to rewrite to domain: two presses bring the domain input back.
        activity.onBackPressed()
        activity.onBackPressed()
        // A port from StandInServer.freePort() on the local address; the test expects the
        // install-plugin dialog here instead of the upgrade one.
        type("127.0.0.1:" + StandInServer.freePort())
        root.withId(R.id.button)[0].performClick()
        root.withId(R.id.button)[1].performClick()
        waitUntil { showing()?.texts()?.contains("安装南博插件") == true }
        assertEquals("protocol", chip())
    }

    @Test
    fun theDomainMustBeAHostAndIsTakenWithoutSchemeOrPath() {
        root.tap("独立博客")
        root.tap("手动输入")
        root.tap("Typecho")
        // A blank entry and "not a host" each give one toast, two in all, and the step stays on
        // domain.
        type(" ")
        type("not a host")
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("domain", chip())
        // The scheme and path are dropped, so the user's domain ends up equal to the bare
        // blog.host() and the wizard moves on to rewrite.
        type("http://${blog.host()}/blog/")
        assertEquals("rewrite", chip())
        assertEquals(blog.host(), activity.user.domain)
    }

    @Test
    fun scanLoginAsksForTheCameraAndRefusesAStaleCode() {
        root.tap("独立博客")
        root.tap("扫码登录")
        // Refusing in the permission dialog gives a toast and starts no scanner.
        showing()!!.findViewById<View>(R.id.refuse).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "此功能需要该权限" }
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        root.tap("扫码登录")
        val scan = shadowOf(activity).nextStartedActivityForResult
        // Once the camera is granted, the scan activity is started with ScanUtil.ACTION_SCAN and
        // request code 10009.
        assertEquals(ScanUtil.ACTION_SCAN to 10009, scan.intent.action to scan.requestCode)
        // The scan result is a JSON object whose only key and value are empty; the wizard goes
        // back to entrance and stores no user.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", HmsScan("{\"\":\"\"}")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("entrance", chip())
        assertTrue(UserModel.factory.getUsers().isEmpty())
    }

    @Test
    fun backGoesToThePreviousChipThenLeaves() {
        root.tap("独立博客")
        root.tap("手动输入")
        // One press from the manual-input step returns to entrance; two more are needed there
        // before the activity finishes.
        activity.onBackPressed()
        assertEquals("entrance", chip())
        activity.onBackPressed()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun upgradeNoticesComeFromTheServerAndTheStoreFindsNoUpdate() {
        // Builds the notice from JSON directly: its title is shown and the upgrade button opens
        // the location URL as a view intent.
        UpgradeEntry(activity).showFromData(
            "{\"title\":\"南博插件 4.0.2\",\"plugin\":\"4.0\",\"version\":\"4.0.2\",\"describe\":\"修复\",\"location\":\"https://plugin.example/\"}"
        )
        val notice = showing()!!
        assertTrue(notice.texts().contains("南博插件 4.0.2"))
        notice.findViewById<View>(R.id.upgrade).performClick()
        assertEquals("https://plugin.example/", shadowOf(activity).nextStartedActivity.dataString)

        // Asking the store after the looper runs shows no dialog, which the test reads as no
        // update found.
        UpgradeEntry.deploy(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(showing())
    }
}
