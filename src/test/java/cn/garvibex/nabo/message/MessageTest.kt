package cn.garvibex.nabo.message

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.module.message.MessageActivity
import cn.garvibex.nabo.module.push.Receiver
import com.tencent.android.tpush.XGPushBaseReceiver
import merge.MergeHolder
import model.PushMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessageTest : NaboTest() {

    /**
     * The Robolectric application, used as the receiver's context and to reach system services.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = Katty.login("qq-message", "qq-token", "qq-uin")

    @After
    fun signOut() = Katty.logout()

    /**
     * A null custom value leaves EXTRA_CUSTOM_CONTENT empty; the message id is fixed at 42, which
     * the test looks up later.
     */
    private fun push(action: String, title: String, content: String, custom: String? = null) =
        Receiver().onReceive(app, Intent(action).putExtra(XGPushBaseReceiver.EXTRA_TITLE, title)
            .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
            .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom).putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 42L))

    @Test
    fun pushedMessagesAreListedReadDeletedAndTheKeyFetched() {
        // A shown action posts one notification; the custom JSON supplies the title and markdown
        // body the dialog shows later.
        push(XGPushBaseReceiver.ACTION_SHOWED, "版本更新", "南博有新版本了", """{"title":"4.1 发布","message":"**更新内容**"}""")
        val notifications = app.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(notifications).allNotifications.size)

        val screen = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        settle { screen.binding.recyclerView.rows().any { "南博有新版本了" in it.texts() } }
        // Tapping the first row opens MessageDialog and marks stored message 42 read, status 1.
        screen.binding.recyclerView.rows()[0].performClick()
        settle()
        val viewer = (dialog() as cn.garvibex.nabo.module.message.MessageDialog).binding
        assertEquals("4.1 发布", viewer.title.text.toString())
        // The markdown is rendered, so the asterisks do not appear in the text view.
        assertEquals("更新内容", viewer.view.markdownText.text.toString())
        assertEquals(1, PushMessage.manager.find(42)!!.status)
        viewer.deleteBtn.performClick()
        // Confirming in the dialog removes the message both from the store and from the list.
        dialogView().tap("立即删除")
        assertTrue(PushMessage.getAll().isEmpty())
        assertFalse(screen.binding.recyclerView.rows().any { "南博有新版本了" in it.texts() })

        cloud.users["qq-message"] = mutableMapOf("uid" to 100001, "open" to "qq-message", "nickname" to "博主")
        screen.binding.moreBtn.performClick()
        dialogView().tap("接口调用")
        dialogView().tap("获取密匙")
        settle { dialogView().texts().contains("推送密匙") }
        dialogView().tap("复制密匙")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(cloud.users["qq-message"]!!["pushKey"], clip.toString())
    }

    @Test
    fun mergeMessagesReachTheBloggerProfileAndTheMembershipCoreWhichRefuses() {
        signInBlog(blog)
        // The content JSON sets the blogger's signed flag on Katty's current user, which
        // signInBlog installed.
        push(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, "lite.blog.merge", """{"isSigned":true,"approveInfo":"已认证"}""")
        assertTrue(Katty.userModelInstance.blogger.isSigned)
        var merged = 0
        // The callback runs exactly once and is set back to null, yet Katty.isArist() stays false.
        MergeHolder.callback = { merged++ }
        push(XGPushBaseReceiver.ACTION_TEXT_MESSAGE, "lite.arist.merge", "arist-grant")
        assertEquals(1, merged)
        assertEquals(null, MergeHolder.callback)
        assertFalse(Katty.isArist())
    }
}
