/*
 * Exercises MainActivity against the signed-in blog. Notes are written straight to the blog with
 * the kat_note_push remote call, the screen is built with Robolectric, and the list, row tools,
 * portrait dialog and menus are checked through started intents, dialogs and toasts. The @Before
 * hook resets config and cache, clears notes, categories other than mid 1 and local NoteModel
 * rows, then signs in, so each test starts from an empty list. Loading and deleting finish
 * asynchronously, so most steps wait with settle, usually until the refresh indicator stops.
 */
package cn.garvibex.nabo.entry

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.module.about.AboutActivity
import cn.garvibex.nabo.module.arist.AristActivity
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.circle.CircleActivity
import cn.garvibex.nabo.module.circle.CirclerActivity
import cn.garvibex.nabo.module.discuss.DiscussActivity
import cn.garvibex.nabo.module.dynamic.DynamicActivity
import cn.garvibex.nabo.module.envoy.ConfigActivity
import cn.garvibex.nabo.module.envoy.PluginsActivity
import cn.garvibex.nabo.module.envoy.ThemesActivity
import cn.garvibex.nabo.module.friend.FriendActivity
import cn.garvibex.nabo.module.group.GroupActivity
import cn.garvibex.nabo.module.media.MediaActivity
import cn.garvibex.nabo.module.message.MessageActivity
import cn.garvibex.nabo.module.setting.SettingActivity
import cn.garvibex.nabo.module.space.SpaceActivity
import cn.garvibex.nabo.service.remote.RemoteService
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The main screen on a blog login: its note list, the rows' tools, the portrait dialog and the
 * menus, with the blog stand-in holding the notes.
 */
class MainTest : NaboTest() {

    /**
     * Set by open(); titles, row, started and scrollToEnd all read whichever screen was opened
     * last.
     */
    private lateinit var screen: MainActivity

    @Before
    fun blog() {
        Katty.config.reset()
        Katty.cache.init()
        Katty.literacy()
        Katty.tencent(RuntimeEnvironment.getApplication())
        // Grants the Tencent SDK permission flag before any share button below is tapped.
        Tencent.setIsPermissionGranted(true, "")
        blog.notes.notes.clear()
        // Only the category with mid 1 survives, so a category a test creates, such as "随笔", is
        // gone before the next test.
        blog.notes.categories.removeIf { it["mid"] != 1 }
        // Local notes are cleared as well, since the local-account test reads its list from them.
        NoteModel.list().forEach { it.delete() }
        signInBlog(blog)
    }

    /** Writes a note on the blog as the editor would; answers its nid. */
    private fun push(title: String, type: String = "post", status: String = "open", tags: String = "", meta: Int = 1): Int {
        // A nid of 0 asks for a new note. The content wraps the title in bold markdown, and args
        // holds exactly one note map.
        val reply = RemoteService.post(blog.url() + "action/kat", mapOf("method" to "kat_note_push",
            "token" to Katty.userModelInstance.token, "args" to listOf(mapOf("nid" to 0, "title" to title,
                "content" to "**$title**", "type" to type, "status" to status, "tags" to tags, "meta" to meta))))
        // A reply that is not a map with a numeric nid fails the test right here.
        return ((reply as Map<*, *>)["nid"] as Number).toInt()
    }

    private fun open(): MainActivity {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first page is only in the list once refreshing stops; asserting earlier would see an
        // empty list.
        settle { !screen.binding.refresh.isRefreshing }
        return screen
    }

    /**
     * Rows with no R.id.title view are skipped, and only laid-out rows are read.
     */
    private fun titles() = screen.binding.recycler.rows().mapNotNull { it.findViewById<android.widget.TextView>(R.id.title)?.text?.toString() }

    /**
     * Throws if no laid-out row carries the title.
     */
    private fun row(title: String) = screen.binding.recycler.rows().first { title in it.texts() }

    /**
     * Each call consumes the next started intent, so calls must pair one-to-one with the clicks
     * that start activities.
     */
    private fun started(): Intent = shadowOf(screen).nextStartedActivity ?: throw AssertionError("nothing started")

    private fun startedClass(): String = started().component!!.className

    /** Scrolls the list to its end as a finger would, so the next page is asked for. */
    private fun scrollToEnd() {
        val recycler = screen.binding.recycler
        // Private RecyclerView methods are called by reflection. dispatchOnScrolled(0, 0) runs the
        // scroll listeners, and the DRAGGING then IDLE state change lets a listener that waits for
        // scrolling to stop check whether the end was reached.
        RecyclerView::class.java.getDeclaredMethod("dispatchOnScrolled", Int::class.java, Int::class.java)
            .apply { isAccessible = true }.invoke(recycler, 0, 0)
        val state = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
        state.invoke(recycler, RecyclerView.SCROLL_STATE_DRAGGING)
        state.invoke(recycler, RecyclerView.SCROLL_STATE_IDLE)
        // The next page has been appended once the refresh indicator is off again.
        settle { !screen.binding.refresh.isRefreshing }
    }

    @Test
    fun listPagesByTheSettingSwitchesTabsAndKeepsOneToolBarOpen() {
        listOf("一", "二", "三").forEach { push(it) }
        push("关于", type = "page")
        push("草稿一", status = "draft")
        // With a page size of 2, the three open posts come newest first: page one shows 三 and 二.
        // Scrolling loads 一, inserted at position 2, hence inserted == [2]. The page and the draft
        // stay out of this tab.
        Katty.config.put("notePageSize", 2)
        open()
        assertEquals(listOf("三", "二"), titles())
        val inserted = ArrayList<Int>()
        screen.binding.recycler.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        scrollToEnd()
        assertEquals(listOf("三", "二", "一"), titles())
        assertEquals(listOf(2), inserted)

        // Tapping a row opens its toolLayout, and tapping another row closes the first, so at most
        // one tool bar is open.
        row("三").performClick()
        settle()
        assertEquals(View.VISIBLE, row("三").findViewById<View>(R.id.toolLayout).visibility)
        row("二").performClick()
        settle()
        assertEquals(View.GONE, row("三").findViewById<View>(R.id.toolLayout).visibility)
        assertEquals(View.VISIBLE, row("二").findViewById<View>(R.id.toolLayout).visibility)

        screen.binding.tabPage.performClick()
        settle { titles() == listOf("关于") }
        val icon = row("关于").findViewById<ImageView>(R.id.icon)
        // createdFromResId tells which drawable resource the row icon was built from, here the
        // page icon.
        assertEquals(R.drawable.ic_docs_page, shadowOf(icon.drawable).createdFromResId)
        screen.binding.tabDraft.performClick()
        settle { titles() == listOf("草稿一") }
        assertEquals(R.drawable.ic_docs_draft, shadowOf(row("草稿一").findViewById<ImageView>(R.id.icon).drawable).createdFromResId)
    }

    @Test
    fun rowToolsOpenTheNotesScreensAndShareIt() {
        val nid = push("分享我")
        open()
        row("分享我").performClick()
        settle()
        val tools = row("分享我")
        // editBtn starts SpaceActivity with the note's nid and doing 2. commentBtn starts
        // DiscussActivity with sig 1 and the note's status.
        tools.findViewById<View>(R.id.editBtn).performClick()
        started().let {
            assertEquals(SpaceActivity::class.java.name, it.component!!.className)
            assertEquals(listOf(nid, 2), listOf(it.getIntExtra("nid", 0), it.getIntExtra("doing", 0)))
        }
        tools.findViewById<View>(R.id.commentBtn).performClick()
        started().let {
            assertEquals(DiscussActivity::class.java.name, it.component!!.className)
            assertEquals(listOf(nid, 1), listOf(it.getIntExtra("nid", 0), it.getIntExtra("sig", 0)))
            assertEquals("open", it.getStringExtra("status"))
        }
        tools.findViewById<View>(R.id.previewing).performClick()
        assertEquals(blog.url() + "archives/$nid/", started().getStringExtra("link"))
        // A long press shares through the system chooser with the title, a newline and the archive
        // link. A plain click takes another path that ends in the "分享成功" toast.
        tools.findViewById<View>(R.id.showBtn).performLongClick()
        started().let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            assertEquals("分享我\n${blog.url()}archives/$nid/",
                it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        }
        tools.findViewById<View>(R.id.showBtn).performClick()
        settle { toast() == "分享成功" }

        tools.findViewById<View>(R.id.circlePush).performClick()
        settle()
        // Without a circle contract, the push only toasts and opens CirclerActivity.
        assertEquals("还未签约小圈子噢", toast())
        assertEquals(CirclerActivity::class.java.name, startedClass())
    }

    @Test
    fun draftsRefuseSharingCommentsPreviewAndTheCircle() {
        push("云端的", status = "draft")
        open()
        screen.binding.tabDraft.performClick()
        settle { titles() == listOf("云端的") }
        row("云端的").performClick()
        settle()
        val tools = row("云端的")
        // For a draft, each of these tools only shows its refusal toast. The assertion after the
        // loop proves none of them started an activity.
        mapOf(R.id.showBtn to "草稿不能分享", R.id.commentBtn to "草稿不能查看评论",
            R.id.previewing to "草稿不能浏览", R.id.circlePush to "草稿不能推送到小圈子").forEach { (id, refusal) ->
            tools.findViewById<View>(id).performClick()
            settle()
            assertEquals(refusal, toast())
        }
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun deletingAskesFirstClearsTheCacheAndHonoursTheDeleteInsurance() {
        push("留着")
        push("删掉")
        open()
        row("删掉").performClick()
        settle()
        row("删掉").findViewById<View>(R.id.deleteBtn).performClick()
        // Cancelling the confirm dialog keeps both notes, in newest-first order.
        dialog().cancel()
        settle()
        assertEquals(listOf("删掉", "留着"), titles())

        row("删掉").findViewById<View>(R.id.deleteBtn).performClick()
        assertTrue(dialogView().texts().contains("笔记删除"))
        // A kat_note_drag cache exists while the dialog is open. Confirming removes the note on
        // the blog and empties that cache.
        assertTrue(Katty.client.cache("kat_note_drag").file().listFiles().orEmpty().any())
        dialogView().tap("确定")
        settle { titles() == listOf("留着") }
        assertEquals(listOf("留着"), blog.notes.notes.map { it["title"] })
        assertFalse(Katty.client.cache("kat_note_drag").file().listFiles().orEmpty().any())

        // With articleDelDis on, delete shows a prompt that leads to SettingActivity, and the blog
        // still holds its one note.
        Katty.config.put("articleDelDis", true)
        row("留着").performClick()
        settle()
        row("留着").findViewById<View>(R.id.deleteBtn).performClick()
        assertTrue(dialogView().texts().contains("没有删除权限\n请在个性设置里关闭笔记删除保险"))
        dialogView().tap("前往关闭")
        assertEquals(SettingActivity::class.java.name, startedClass())
        assertEquals(1, blog.notes.notes.size)
    }

    @Test
    fun aRowDeletedBeforeTheListIsLaidOutAgainIsTheOneThatGoes() {
        push("甲")
        push("乙")
        push("丙")
        open()
        // Both row views are captured before either deletion changes the layout. Each row's delete
        // must remove its own note even though its position shifts. The label matched by text sits
        // inside a clickable item, so its parent is clicked.
        for (row in listOf(row("丙"), row("乙"))) {
            row.findViewById<View>(R.id.deleteBtn).performClick()
            val found = ArrayList<View>()
            dialogView().findViewsWithText(found, "删除本地缓存", View.FIND_VIEWS_WITH_TEXT)
            (found.single().parent as View).performClick()
        }
        settle()
        assertEquals(listOf("甲"), titles())
    }

    @Test
    fun portraitOpensEachTargetAndLogoutStartsAfresh() {
        open()
        // R.id.user opens module.user.UserActivity, while avatar, nickname and infoBtn open the
        // envoy UserActivity; the two classes share a simple name.
        val targets = mapOf(
            R.id.user to cn.garvibex.nabo.module.user.UserActivity::class.java,
            R.id.avatar to cn.garvibex.nabo.module.envoy.UserActivity::class.java,
            R.id.nickname to cn.garvibex.nabo.module.envoy.UserActivity::class.java,
            R.id.infoBtn to cn.garvibex.nabo.module.envoy.UserActivity::class.java,
            R.id.koalaBtn to AristActivity::class.java, R.id.aboutBtn to AboutActivity::class.java,
            R.id.settingBtn to SettingActivity::class.java, R.id.switchBtn to GroupActivity::class.java,
            R.id.homeBtn to BrowserActivity::class.java)
        targets.forEach { (id, target) ->
            screen.binding.portrait.performClick()
            settle()
            assertTrue(dialogView().texts().contains("admin"))
            dialogView().findViewById<View>(id).performClick()
            settle()
            // Every target closes the portrait dialog before its activity starts.
            assertFalse(dialog().isShowing)
            assertEquals(target.name, startedClass())
        }
        screen.binding.portrait.performClick()
        // A long press on homeBtn shares instead of opening the browser.
        dialogView().findViewById<View>(R.id.homeBtn).performLongClick()
        settle { toast() == "分享成功" }

        screen.binding.portrait.performClick()
        dialogView().findViewById<View>(R.id.logout).performClick()
        dialogView().tap("确定")
        started().let {
            assertEquals(StartActivity::class.java.name, it.component!!.className)
            // Logout restarts StartActivity in a new, cleared task and invalidates the Tencent
            // session.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, it.flags)
        }
        assertFalse(Katty.tencentInstance.isSessionValid)
    }

    @Test
    fun menusOpenEveryScreenAndTheCategoryListFiltersTheNotes() {
        open()
        val staple = mapOf(R.id.add to SpaceActivity::class.java, R.id.dynamic to DynamicActivity::class.java,
            R.id.file to MediaActivity::class.java, R.id.toolLinks to FriendActivity::class.java,
            R.id.commentBtn to DiscussActivity::class.java, R.id.meta to MetaActivity::class.java,
            R.id.share to CircleActivity::class.java, R.id.whisper to MessageActivity::class.java)
        // The more menu is opened again for every item before it is tapped.
        staple.forEach { (id, target) ->
            screen.binding.more.performClick()
            dialogView().findViewById<View>(id).performClick()
            assertEquals(target.name, startedClass())
        }
        // settingBtn opens a second menu. The site options start ConfigActivity with an "intent"
        // extra naming the option group.
        val site = mapOf(R.id.siteSetting to "general", R.id.commentSetting to "discussion", R.id.readSetting to "reading")
        site.forEach { (id, option) ->
            screen.binding.more.performClick()
            dialogView().findViewById<View>(R.id.settingBtn).performClick()
            dialogView().findViewById<View>(id).performClick()
            started().let {
                assertEquals(ConfigActivity::class.java.name, it.component!!.className)
                assertEquals(option, it.getStringExtra("intent"))
            }
        }
        mapOf(R.id.pluginsSetting to PluginsActivity::class.java, R.id.themeInfo to ThemesActivity::class.java).forEach { (id, target) ->
            screen.binding.more.performClick()
            dialogView().findViewById<View>(R.id.settingBtn).performClick()
            dialogView().findViewById<View>(id).performClick()
            assertEquals(target.name, startedClass())
        }

        // The note pushed with meta 2 is the one the "随笔" filter shows later, so meta 2 matches
        // the category created here.
        blog.notes.category("随笔")
        push("归类的", meta = 2)
        push("没归类的", tags = "生活")
        val meta = Robolectric.buildActivity(MetaActivity::class.java).setup().get()
        settle { meta.binding.recyclerView.rows().size == 2 }
        meta.binding.recyclerView.rows().first { "随笔" in it.texts() }.performClick()
        val chosen = shadowOf(meta)
        assertEquals(Activity.RESULT_OK, chosen.resultCode)
        // MetaActivity was built separately from the main screen, so its result is handed over
        // with receiveResult.
        shadowOf(screen).receiveResult(Intent(screen, MetaActivity::class.java), chosen.resultCode, chosen.resultIntent)
        settle { titles() == listOf("归类的") }
        // While a filter is active, the title shows "筛选: " followed by the category name.
        assertEquals("筛选: 随笔", screen.binding.title.text.toString())

        val tags = Robolectric.buildActivity(MetaActivity::class.java).setup().get()
        // Tapping the picker's toolbar title switches it to tags, listed with a "#" prefix.
        tags.binding.toolbarTitle.performClick()
        settle { tags.binding.recyclerView.rows().any { "#生活" in it.texts() } }
        tags.binding.recyclerView.rows().first().performClick()
        shadowOf(screen).receiveResult(Intent(screen, MetaActivity::class.java), Activity.RESULT_OK, shadowOf(tags).resultIntent)
        settle { titles() == listOf("没归类的") }
        // Tapping the filtered title drops the filter, so both categorised and tagged notes
        // return.
        screen.binding.title.performClick()
        settle { titles().size == 2 }
    }

    @Test
    fun comingBackFromTheEditorWithRefreshReloadsTheList() {
        push("旧的")
        open()
        push("新写的")
        // The editor is started for request 1001 and answers with result 1000. Only refresh=true
        // reloads, so the note pushed after opening appears on the second pass only.
        listOf(false, true).forEach { refresh ->
            screen.binding.more.performClick()
            dialogView().findViewById<View>(R.id.add).performClick()
            val request = shadowOf(screen).nextStartedActivityForResult
            assertEquals(1001, request.requestCode)
            shadowOf(screen).receiveResult(request.intent, 1000, Intent().putExtra("refresh", refresh))
            settle { !screen.binding.refresh.isRefreshing }
            assertEquals(if (refresh) listOf("新写的", "旧的") else listOf("旧的"), titles())
        }
    }

    @Test
    fun aLocalAccountListsTheNotesItsEditorPublishedNotTheBlogsCachedOnes() {
        push("博客的")
        open()
        // With a local account, the list comes from notes published in the editor, not from the
        // blog's cached notes.
        Katty.userModelInstance = UserModel().apply { engine = "nabo"; uid = 1; nickname = "本地"; data["hash"] = "local" }
        val intent = Intent(RuntimeEnvironment.getApplication(), SpaceActivity::class.java).putExtra("doing", 1)
        val editor = Robolectric.buildActivity(SpaceActivity::class.java, intent).setup().get()
        // The editor's binding is created asynchronously, so its fields are only filled once it
        // exists.
        settle { editor.editor.binding != null }
        editor.editor.binding!!.apply {
            titleEdit.setText("本地笔记")
            contentEdit.setText("**粗**")
        }
        editor.binding.save.performClick()
        dialogView().tap("确认发布")
        // published turns true only after "确认发布" completes.
        settle { editor.published }
        open()
        assertEquals(listOf("本地笔记"), titles())
        // The title shows the local account's nickname.
        assertEquals("本地", screen.binding.title.text.toString())
    }
}
