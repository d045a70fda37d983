/*
 * Builds two typecho accounts, first and second, from plain user maps, and logs in as first before
 * every test. GroupActivity is then used to switch, delete and view the password of a login;
 * switching, or deleting the current login, restarts into StartActivity. The @After hook clears
 * the Biometric flags, which the last test sets to show how biome gates other screens.
 */
package cn.garvibex.nabo.group

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.biometric.Biometric
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.group.GroupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The stored logins screen: list, switch, the password behind the biometric check, delete; and
 * the biometric gate of the other screens.
 */
class GroupTest : NaboTest() {

    private lateinit var first: UserModel
    private lateinit var second: UserModel

    /**
     * No network is involved: the user map is bound directly, and its token is what the password
     * view would reveal.
     */
    private fun stored(name: String, token: String) = UserModel().apply {
        engine = "typecho"
        domain = "$name.example"
        bindOpen(Katty.openid(), mapOf("user" to mapOf("uid" to 1, "name" to name, "nickname" to "$name 的博客", "token" to token)))
    }

    @Before
    fun accounts() {
        Katty.login("0A1B2C3D4E", "token", "")
        first = stored("first", "pass-1")
        second = stored("second", "pass-2")
        Katty.literacy().login(RuntimeEnvironment.getApplication(), first, "4.0.0")
    }

    @After
    fun noBiometrics() {
        Biometric.biometricAvailable = false
        Biometric.authenticated = false
    }

    private fun open(): GroupActivity = Robolectric.buildActivity(GroupActivity::class.java).setup().get()

    private fun GroupActivity.rows() = findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    private fun restartedTo(activity: GroupActivity): String? {
        // The restart may be posted to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next: Intent? = shadowOf(activity).nextStartedActivity
        return next?.component?.className
    }

    @Test
    fun storedAccountsAreListedAndSwitchingRestartsIntoTheOther() {
        val activity = open()
        assertEquals(2, activity.rows())
        val root = activity.window.decorView
        root.tap("first 的博客")
        showing()!!.tap("切换账户")
        // Switching to the current account only toasts and asks nothing.
        waitUntil { ShadowToast.getTextOfLatestToast() == "当前已为该账户" }

        root.tap("second 的博客")
        showing()!!.tap("切换账户")
        assertTrue(showing()!!.texts().contains("您确定要切换为该账户吗?"))
        showing()!!.tap("确定")
        // The literacy hash is already second's before StartActivity is checked.
        assertEquals(second.hash, Katty.literacy().hash)
        assertEquals(StartActivity::class.java.name, restartedTo(activity))
    }

    @Test
    fun deletingALoginRemovesItAndRestartsOnlyWhenItWasTheCurrentOne() {
        val activity = open()
        val root = activity.window.decorView
        root.tap("second 的博客")
        showing()!!.tap("账户管理")
        showing()!!.tap("删除")
        showing()!!.tap("确定")
        // Deleting a login that is not current removes its row without restarting.
        assertEquals(listOf("first"), UserModel.factory.getUsers().map { it.name })
        assertEquals(1, activity.rows())
        assertNull(restartedTo(activity))

        root.tap("first 的博客")
        showing()!!.tap("账户管理")
        showing()!!.tap("删除")
        assertTrue(showing()!!.texts().contains("您确定要删除该登录吗?"))
        // Nothing restarts until the deletion is confirmed.
        assertNull(restartedTo(activity))
        showing()!!.tap("确定")
        assertTrue(UserModel.factory.getUsers().isEmpty())
        assertEquals(StartActivity::class.java.name, restartedTo(activity))
    }

    @Test
    fun thePasswordNeedsBiometricsAndTheLockKeepsOtherScreensClosed() {
        val activity = open()
        activity.window.decorView.tap("second 的博客")
        showing()!!.tap("账户管理")
        showing()!!.tap("查看密码")
        // Without biometrics, the password dialog shows only a notice, never the token.
        assertTrue(showing()!!.texts().contains("当前设备未启用指纹验证或者不支持指纹验证"))
        assertFalse(showing()!!.texts().contains("pass-2"))

        Biometric.biometricAvailable = true
        Katty.literacy().biome = true
        // With biome on and no authentication, BrowserActivity finishes at once, but GroupActivity
        // stays open.
        assertTrue(Robolectric.buildActivity(BrowserActivity::class.java).setup().get().isFinishing)
        assertFalse(open().isFinishing)
        Biometric.authenticated = true
        assertFalse(Robolectric.buildActivity(BrowserActivity::class.java).setup().get().isFinishing)
        Katty.literacy().biome = false
        Biometric.authenticated = false
        // With biome off, BrowserActivity opens whether or not authentication happened.
        assertFalse(Robolectric.buildActivity(BrowserActivity::class.java).setup().get().isFinishing)
    }
}
