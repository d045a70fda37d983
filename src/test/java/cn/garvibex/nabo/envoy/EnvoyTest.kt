/*
 * Before each test, a typecho account is logged into the blog with the kat_user_login remote call
 * and the reply is bound to it. The tests then drive UserActivity, ConfigActivity, PluginsActivity
 * and ThemesActivity, checking both the screens and the blog's admin state. @After puts back the
 * theme, reading list size, admin nickname and thinSetDis switch, since tests change them. Dialogs
 * are read through showing(), web forms through the WebView shadow's last loaded data and its
 * "android" JavaScript interface, and waitUntil covers asynchronous loads.
 */
package cn.garvibex.nabo.envoy

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import json.KatType
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.login.withId
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.browser.BrowserEntry
import cn.garvibex.nabo.module.envoy.ConfigActivity
import cn.garvibex.nabo.module.envoy.PluginsActivity
import cn.garvibex.nabo.module.envoy.ThemesActivity
import cn.garvibex.nabo.module.envoy.UserActivity
import cn.garvibex.nabo.service.remote.RemoteService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The blog's administration screens of a blog account on the blog stand-in.
 */
class EnvoyTest : NaboTest() {

    @Before
    fun login() {
        Katty.login("0A1B2C3D4E", "token", "")
        val user = UserModel().apply {
            engine = "typecho"
            domain = blog.host()
            rewrite = true
        }
        // The reply carries the blog's account data; bindOpen attaches it with the openid before
        // the literacy login.
        val reply = RemoteService.post(RemoteService(user).endpoint, mapOf("method" to "kat_user_login",
            "args" to listOf(mapOf("name" to "admin", "password" to "admin123"))))
        @Suppress("UNCHECKED_CAST")
        user.bindOpen(Katty.openid(), KatType.toMap(reply) as Map<String, Any>)
        Katty.literacy().login(RuntimeEnvironment.getApplication(), user, "4.0.0")
    }

    @After
    fun restoreBlog() {
        Katty.config.put("thinSetDis", false)
        blog.admin.theme = "default"
        blog.admin.options["reading"]!!["postsListSize"]!!.value = "10"
        blog.accounts["admin"]!!["nickname"] = "admin"
    }

    /**
     * key goes into the "intent" extra and is null when omitted.
     */
    private fun <T : Activity> start(type: Class<T>, key: String? = null): T = Robolectric.buildActivity(type,
        Intent(RuntimeEnvironment.getApplication(), type).putExtra("intent", key)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /** The status line of each row, without its markdown. */
    private fun Activity.states() = window.decorView.withId(R.id.activated)
        .map { (it as TextView).text.toString().substringAfter("] ") }

    /** Pulls the refresh layout down, as a finger would. */
    private fun SwipeRefreshLayout.pull() {
        // Reads the private mListener field by reflection and calls it, failing if no listener was
        // set.
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Empty until loadDataWithBaseURL has been called on the view.
     */
    private fun WebView.page() = shadowOf(this).lastLoadDataWithBaseURL?.data ?: ""

    /** Submits the form of a settings dialog as its page script would. */
    private fun submitForm(json: String) {
        // The dialog's page must already hold a form. The JSON goes to submit exactly as the
        // page's script would send it.
        val web = showing()!!.findViewById<WebView>(R.id.webview)
        assertTrue(web.page().contains("<form"))
        (shadowOf(web).getJavascriptInterface("android") as BrowserEntry.WebInterface).submit(json)
    }

    @Test
    fun blogUserShowsTheAccountAndItsCountAndPullsItAgain() {
        val activity = start(UserActivity::class.java)
        assertEquals(listOf("admin", "admin@example.com", "admin", "administrator"),
            listOf(R.id.name, R.id.mail, R.id.nickname, R.id.group).map { activity.text(it) })
        // The word count arrives after the screen opens, so it is waited for.
        waitUntil { activity.text(R.id.creative).matches(Regex("共创作 \\d+ 字")) }

        blog.accounts["admin"]!!["nickname"] = "博主"
        // Pulling reloads the account, so the new nickname reaches both the screen and
        // Katty.userModelInstance.
        activity.findViewById<SwipeRefreshLayout>(R.id.refresh).pull()
        waitUntil { activity.text(R.id.nickname) == "博主" }
        assertEquals("博主", Katty.userModelInstance.nickname)
    }

    @Test
    fun readingOptionsAreSavedFromTheFormAndTheReloadShowsThem() {
        val activity = start(ConfigActivity::class.java, "reading")
        val web = activity.findViewById<WebView>(R.id.webView)
        waitUntil { web.page().contains("name=\"postsListSize\"") }
        assertEquals("阅读设置", activity.text(R.id.title))

        (shadowOf(web).getJavascriptInterface("android") as ConfigActivity.JsBridge)
            .submit("{\"postsListSize\":\"20\",\"pageSize\":\"5\"}")
        // After saving, the page reloads with the new value, and a toast confirms the save.
        waitUntil { web.page().contains("value=\"20\"") }
        assertEquals("设置已经保存", ShadowToast.getTextOfLatestToast())
        assertEquals("20", blog.admin.options["reading"]!!["postsListSize"]!!.value)

        activity.findViewById<View>(R.id.more).performClick()
        // The more menu omits the group being shown. Picking another group starts ConfigActivity
        // with its key and finishes this one.
        assertFalse(showing()!!.texts().contains("阅读设置"))
        showing()!!.tap("站点设置")
        assertEquals("general", shadowOf(activity).nextStartedActivity.getStringExtra("intent"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anInstalledPluginIsEnabledConfiguredAndDisabledUnlessSafeModeIsOn() {
        val activity = start(PluginsActivity::class.java, "typecho")
        waitUntil { activity.rows() == 2 }
        val root = activity.window.decorView
        root.tap("Hello World")
        // The first "启用" is the row's action and the second confirms it. After that, both rows
        // read "已启用".
        showing()!!.tap("启用")
        showing()!!.tap("启用")
        waitUntil { blog.admin.plugins["HelloWorld"]!!.activated && activity.states() == listOf("已启用", "已启用") }

        root.tap("Hello World")
        showing()!!.tap("配置")
        waitUntil { showing()?.texts()?.contains("设置插件") == true }
        submitForm("{\"word\":\"你好\"}")
        waitUntil { showing() == null }
        assertEquals("你好", blog.admin.plugins["HelloWorld"]!!.settings["word"]!!.value)

        // With thinSetDis on, disabling only shows the permission notice, and "点错了" closes it with
        // the plugin still active.
        Katty.config.put("thinSetDis", true)
        root.tap("Hello World")
        showing()!!.tap("禁用")
        assertTrue(showing()!!.texts().contains("没有管理权限"))
        showing()!!.tap("点错了")
        Katty.config.put("thinSetDis", false)
        root.tap("Hello World")
        showing()!!.tap("禁用")
        showing()!!.tap("禁用")
        waitUntil { !blog.admin.plugins["HelloWorld"]!!.activated }
    }

    @Test
    fun theStoreAsksOnceThenInstallsAndDeletesAPlugin() {
        var activity = start(PluginsActivity::class.java, "testore")
        // The store's notice shows on the first open only; after "我已安装最新版" the second start skips
        // it.
        assertTrue(showing()!!.texts().contains("使用事项"))
        showing()!!.tap("我已安装最新版")
        waitUntil { activity.rows() == 4 }
        activity.window.decorView.tap("站点地图")
        // As with enabling, the first "安装" or "删除" picks the action and the second confirms it.
        showing()!!.tap("安装")
        showing()!!.tap("安装")
        waitUntil { blog.admin.plugins["Sitemap"]!!.installed }

        activity = start(PluginsActivity::class.java, "testore")
        waitUntil { activity.rows() == 4 }
        assertFalse(showing()?.texts()?.contains("使用事项") == true)
        activity.window.decorView.tap("站点地图")
        showing()!!.tap("删除")
        showing()!!.tap("删除")
        waitUntil { !blog.admin.plugins["Sitemap"]!!.installed }
    }

    @Test
    fun aThemeIsSwitchedUnlessProtectedAndTheActiveOneConfigured() {
        val activity = start(ThemesActivity::class.java)
        waitUntil { activity.rows() == 2 }
        val root = activity.window.decorView
        // The protection switch blocks switching themes the same way it blocks plugin changes.
        Katty.config.put("thinSetDis", true)
        root.tap("Ease")
        showing()!!.tap("启用")
        assertTrue(showing()!!.texts().contains("没有管理权限"))
        showing()!!.tap("点错了")

        Katty.config.put("thinSetDis", false)
        root.tap("Ease")
        showing()!!.tap("启用")
        showing()!!.tap("启用")
        // Row states follow list order: the old theme reads "未启用" and Ease "使用中".
        waitUntil { blog.admin.theme == "Ease" && activity.states() == listOf("未启用", "使用中") }

        root.tap("Ease")
        showing()!!.tap("配置")
        waitUntil { showing()?.texts()?.contains("设置主题") == true }
        submitForm("{\"color\":\"#000000\"}")
        waitUntil { showing() == null }
        assertEquals("#000000", blog.admin.themes["Ease"]!!.settings["color"]!!.value)
    }
}
