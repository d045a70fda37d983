/*
 * Before each test, signs in a cloud user and logs Katty.literacy() into a typecho blog with a
 * random domain. The tests then drive the circle's profile, push dialog and feed screens while
 * reading and editing cloud.circle directly. Other bloggers' posts are inserted straight into the
 * server data. Rows are found by title after scrolling the RecyclerView, since only bound rows
 * exist as views. Dialog steps go through showing() and tap(), with waitUntil covering the server
 * round trips.
 */
package cn.garvibex.nabo.circle

import android.app.Activity
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.circle.CircleActivity
import cn.garvibex.nabo.module.circle.CirclerActivity
import cn.garvibex.nabo.module.circle.util.CircleChippy
import cn.garvibex.nabo.module.circle.util.PusherDialog
import cn.garvibex.nabo.user.pull
import cn.garvibex.nabo.user.signIn
import cn.garvibex.nabo.user.type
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
import util.secure

/**
 * The circle with the cloud stand-in: the profile, pushing, the feed and its rows' actions.
 */
class CircleTest : NaboTest() {

    /**
     * The openid returned by signIn; it keys cloud.users when a test changes this user's blocked
     * flag or role.
     */
    private lateinit var openid: String

    @Before
    fun accounts() {
        openid = signIn("圈友")
        val blogger = UserModel().apply {
            engine = "typecho"
            domain = secure(8).lowercase() + ".example"
            secure = true
            uid = 1
            name = "admin"
            nickname = "小站"
            mail = "site@example.com"
        }
        // The blog account is bound to the signed-in openid and then logged in with version 4.0.0;
        // profile() later finds its circle entry under literacy().hash.
        blogger.bindOpen(Katty.openid(), mapOf())
        Katty.literacy().login(RuntimeEnvironment.getApplication(), blogger, "4.0.0")
    }

    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun profile() = cloud.circle.profiles[Katty.literacy().hash]!!

    /** Applies for the circle from the profile screen. */
    private fun apply(): CirclerActivity = start(CirclerActivity::class.java).apply {
        binding.opera.performClick()
        showing()!!.tap("确定")
        waitUntil { showing()?.texts()?.startsWith("签约成功") == true }
        showing()!!.dismiss()
    }

    /** Pushes a note with its tags and a message, as the main screen's push does. */
    private fun push(activity: Activity, title: String, tags: String, message: String) {
        // The permalink is derived from the title, and tags is the comma-separated string the
        // server turns into #tag# topics.
        val dialog = PusherDialog(activity).setNote(NoteModel(mapOf("title" to title, "tags" to tags,
            "permalink" to "https://site.example/$title"))).bindViews()
        dialog.show()
        dialog.binding.content.append(message)
        dialog.binding.btn.performClick()
        // The push asks for confirmation before sending. The success dialog is dismissed so the
        // next showing() call sees whatever comes after.
        showing()!!.tap("确定")
        waitUntil { showing()?.texts()?.startsWith("推送成功") == true }
        showing()!!.dismiss()
    }

    /** A post of another blogger, as pushed from their phone. */
    private fun other(title: String): Int {
        // Each call adds a profile first, so with only the signed-in blogger's profile present,
        // bids run 1001, 1002 and so on.
        val bid = 1000 + cloud.circle.profiles.size
        cloud.circle.profiles[secure(8)] = mutableMapOf("bid" to bid, "uid" to 1, "alias" to "邻居", "mail" to "n@example.com",
            "site" to "https://n.example/", "signed" to true, "created" to 0)
        // Each pid is 1000 above the highest existing pid, or 1000 on an empty list; for example,
        // successive calls on an empty list give 1000, then 2000, then 3000.
        val pid = 1000 + (cloud.circle.posts.maxOfOrNull { it["pid"] as Int } ?: 0)
        // browse starts at 3, so opening the row's link is expected to show 4.
        cloud.circle.posts.add(mutableMapOf("pid" to pid, "bid" to bid, "title" to title, "link" to "https://n.example/1",
            "label" to 0, "message" to "看看", "topic" to listOf<String>(), "mobile" to listOf("Nan", "N1"),
            "created" to 0, "browse" to 3))
        return pid
    }

    /** The row of the post with that title, scrolled into view. */
    private fun CircleActivity.row(title: String): View {
        val list = binding.recyclerView
        // Each pass scrolls the adapter position holding the title into view, leaving out the
        // trailing emptyFlag items, and stops once a bound child shows the title.
        waitUntil {
            (0 until adapter.itemCount - adapter.emptyFlag).firstOrNull { adapter.getItem(it).title == title }?.let { list.scrollToPosition(it) }
            (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text == title }
        }
        // Only children currently laid out are searched, so this relies on the scroll above.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == title }
    }

    /** The feed, once its first page has come, on that tab. */
    private fun feed(tab: Int) = start(CircleActivity::class.java).apply {
        // titles() runs first so that the initial load has finished before the tab is switched.
        titles()
        binding.tab.getTabAt(tab)!!.select()
    }

    private fun CircleActivity.titles(): List<String> {
        // Returns the titles of the bound rows only after the refresh spinner stops.
        waitUntil { !binding.loadView.isRefreshing }
        val list = binding.recyclerView
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
    }

    @Test
    fun applyingSignsTheProfileAndRefreshingReadsIt() {
        val screen = start(CirclerActivity::class.java)
        assertEquals("未签约" to "申请签约", screen.binding.approve.text.toString() to screen.binding.hint.text.toString())
        apply().binding.apply {
            assertTrue(approve.text.startsWith("签约于"))
            assertEquals("更新资料" to "博主", hint.text.toString() to aliasHint.text.toString())
        }
        assertTrue(Katty.literacy().profile.isSigned)

        // Changing the alias on the server makes the refreshed screen offer an update, and
        // updating writes the blog's nickname back as the alias.
        profile()["alias"] = "旧名"
        screen.binding.loadingView.pull()
        waitUntil { screen.binding.aliasHint.text == "博主 (可更新)" }
        screen.binding.opera.performClick()
        showing()!!.tap("确定")
        waitUntil { showing()?.texts()?.startsWith("更新成功") == true }
        assertEquals("小站" to "博主", profile()["alias"] to screen.binding.aliasHint.text.toString())
    }

    @Test
    fun aNotePushedWithItsTopicsShowsInTheFeed() {
        val main = start(Activity::class.java)
        // Without a signed profile, canPost refuses, toasts and starts the profile screen.
        assertFalse(CircleChippy.canPost(main))
        assertEquals("还未签约小圈子噢", toast())
        assertEquals(CirclerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        apply()
        push(main, "第一篇", "南博,安卓", "好文")
        val post = cloud.circle.posts.last()
        // The comma tags become #tag# topics and also prefix the message, and the device brand and
        // model are sent as mobile.
        assertEquals(listOf("#南博#", "#安卓#"), post["topic"])
        assertEquals(listOf(Build.BRAND, Build.MODEL), post["mobile"])
        assertEquals("#南博# #安卓# 好文", post["message"])

        val feed = start(CircleActivity::class.java)
        val intro = feed.row("第一篇").findViewById<TextView>(R.id.intro)
        assertEquals("#南博# #安卓# 好文", intro.text.toString())
        // Each topic becomes one clickable span in the intro.
        assertEquals(2, (intro.text as android.text.Spanned).getSpans(0, intro.length(), android.text.style.ClickableSpan::class.java).size)
        // Hiding the intro by hand checks that a refresh rebinds the row and shows it again.
        intro.visibility = View.GONE
        feed.binding.loadView.pull()
        feed.titles()
        assertEquals(View.VISIBLE, feed.row("第一篇").findViewById<TextView>(R.id.intro).visibility)

        // Blocking the user on the server and logging in again from that record must stop posting
        // with the blacklist toast.
        cloud.users[openid]!!["blocked"] = true
        Katty.login(cloud.users[openid]!!)
        assertFalse(CircleChippy.canPost(main))
        assertEquals("您已被列入南博黑名单", toast())
    }

    @Test
    fun theFeedPagesByTabAndSearchesUpToItsCap() {
        apply()
        // Twelve posts exceed one page: the circle tab first shows 10, and loadMore brings the
        // rest, with the highest number first.
        repeat(12) { other("邻居$it") }
        val feed = start(CircleActivity::class.java)
        assertEquals(listOf("我的", "圈子", "推荐", "关注"), (0 until feed.binding.tab.tabCount).map { feed.binding.tab.getTabAt(it)!!.text })
        assertEquals(listOf<String>(), feed.titles())
        feed.binding.tab.getTabAt(1)!!.select()
        feed.row("邻居11")
        assertEquals(10, feed.adapter.itemCount)
        feed.createPostRequest().loadMore().execute(1)
        waitUntil { feed.adapter.itemCount >= 12 }
        assertEquals((11 downTo 0).map { "邻居$it" }, (0 until 12).map { feed.adapter.getItem(it).title })

        feed.binding.searchBar.performClick()
        // A blank query is refused. After the real search for 邻居3, five more searches make the
        // next one hit the rate-limit toast instead of searching.
        showing()!!.apply { type(" "); tap("搜索") }
        assertEquals("不能为空", toast())
        showing()!!.apply { type("邻居3"); tap("搜索") }
        assertEquals(listOf("邻居3"), feed.titles())
        repeat(5) {
            feed.binding.searchBar.performClick()
            showing()!!.apply { type("邻居"); tap("搜索") }
            feed.titles()
        }
        feed.binding.searchBar.performClick()
        showing()!!.apply { type("邻居3"); tap("搜索") }
        assertEquals("操作频繁", toast())

        feed.binding.strategyBtn.performClick()
        // The strategy dialog shows the logged-in liteuser's uid.
        assertEquals(Katty.liteuser.uid.toString(), showing()!!.findViewById<TextView>(R.id.uid).text.toString())
        feed.binding.avatar.performClick()
        assertEquals(CirclerActivity::class.java.name, shadowOf(feed).nextStartedActivity.component!!.className)
    }

    @Test
    fun rowsFollowReportDeleteAndOpenWithAVote() {
        val main = start(Activity::class.java)
        apply()
        push(main, "自己的", "", "我的")
        val theirs = other("邻居的")
        val feed = feed(1)

        feed.row("邻居的").findViewById<View>(R.id.authorLayout).performClick()
        // Following needs two taps, the menu item and then its confirmation; reopening the menu
        // then offers unfollow.
        showing()!!.tap("添加关注")
        showing()!!.tap("添加关注")
        waitUntil { showing()?.texts()?.startsWith("关注成功") == true }
        feed.row("邻居的").findViewById<View>(R.id.authorLayout).performClick()
        assertTrue(showing()!!.texts().contains("取消关注"))
        showing()!!.dismiss()

        feed.row("邻居的").findViewById<View>(R.id.phoneBtn).performClick()
        // Another blogger's post offers report but not delete.
        assertFalse(showing()!!.texts().contains("删除"))
        showing()!!.tap("举报")
        val report = showing()!!
        report.apply { type("五个字不够"); tap("提交") }
        // Reports outside 10 to 500 characters only toast and leave the dialog open, so the same
        // dialog is reused.
        assertEquals("字数控制在10~500字", toast())
        report.apply { type("这篇推文的内容与题目毫不相干，请核实处理"); tap("提交") }
        waitUntil { showing()?.texts()?.startsWith("举报成功") == true }
        assertTrue(cloud.circle.reports.any { it["pid"].toString().toDouble().toInt() == theirs })

        feed.row("邻居的").findViewById<View>(R.id.urlLayout).performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(feed).nextStartedActivity.component!!.className)
        waitUntil { feed.row("邻居的").findViewById<TextView>(R.id.browse).text == "4" }

        feed.row("自己的").findViewById<View>(R.id.phoneBtn).performClick()
        showing()!!.tap("删除")
        showing()!!.tap("删除")
        waitUntil { showing()?.texts()?.startsWith("删除成功") == true }
        // After deleting, the adapter must drop only the user's own post.
        waitUntil { (0 until feed.adapter.itemCount - feed.adapter.emptyFlag).map { feed.adapter.getItem(it).title }.let { "自己的" !in it && "邻居的" in it } }
        assertNull(cloud.circle.posts.find { it["title"] == "自己的" })
    }

    @Test
    fun controlUsersRecommendAndNameThePhones() {
        apply()
        other("推荐我")
        // The controller role, applied by logging in from the updated record, unlocks recommending
        // posts and renaming phones.
        cloud.users[openid]!!["role"] = "controller"
        Katty.login(cloud.users[openid]!!)
        val feed = feed(1)

        feed.row("推荐我").findViewById<View>(R.id.hotBtn).performClick()
        showing()!!.tap("设为推荐")
        showing()!!.tap("确定")
        waitUntil { showing()?.texts()?.startsWith("推荐成功") == true }
        // Recommending changes the post's label from 0 to 11, after which it shows on the third
        // tab.
        assertEquals(11, cloud.circle.posts.last()["label"])
        feed.binding.tab.getTabAt(2)!!.select()
        waitUntil { feed.titles() == listOf("推荐我") }

        feed.row("推荐我").findViewById<View>(R.id.mobileBtn).performClick()
        showing()!!.tap("编辑机型")
        showing()!!.apply { type("南博一号"); tap("提交") }
        showing()!!.tap("确定")
        waitUntil { showing()?.texts()?.startsWith("编辑成功") == true }
        // Display names are stored per model code, so the post's mobile entry N1 now shows the new
        // name.
        assertEquals("南博一号", cloud.circle.displays["N1"])
        waitUntil { feed.row("推荐我").findViewById<TextView>(R.id.mobile).text == "南博一号" }

        feed.row("推荐我").findViewById<View>(R.id.shareBtn).performClick()
        showing()!!.tap("分享推文")
        waitUntil { toast() == "分享成功" }
    }
}
