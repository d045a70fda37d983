/*
 * Seeds the blog server with three open comments, two on note 7 and one on note 8. The tests drive
 * the comment screen, opened with sig, nid, attach and status extras. Helpers from the media tests
 * wait for work to settle and read the texts of rows and dialogs. Each step compares the screen
 * with blog.discuss.
 */
package cn.garvibex.nabo.discuss

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.module.discuss.DiscussActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class DiscussTest : NaboTest() {

    @Before
    fun comments() {
        // Cleared first, because blog lives in the companion object and is shared by all tests.
        blog.discuss.comments.clear()
        signInBlog(blog)
        blog.discuss.add(7, "post", "第七篇", 0, 0, "路人", "a@example.com", "写得好", "open")
        blog.discuss.add(7, "post", "第七篇", 0, 0, "访客", "b@example.com", "支持一下", "open")
        blog.discuss.add(8, "post", "第八篇", 0, 0, "别人", "c@example.com", "另一篇", "open")
    }

    /**
     * open(1, 7, "open") is expected to list only note 7's comments, and open(0, 0, null) all of
     * them.
     */
    private fun open(sig: Int, nid: Int, status: String?): DiscussActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DiscussActivity::class.java)
            .putExtra("sig", sig).putExtra("nid", nid).putExtra("attach", "post").putExtra("status", status)
        return Robolectric.buildActivity(DiscussActivity::class.java, intent).setup().get()
    }

    private fun DiscussActivity.shown() = binding.recyclerView.rows().flatMap { it.texts() }

    private fun DiscussActivity.select(message: String) {
        // Clicking a row's box selects it, which the test expects to reveal the manage bar.
        binding.recyclerView.rows().first { message in it.texts() }.findViewById<View>(R.id.box).performClick()
        settle()
    }

    private fun comment(message: String) = blog.discuss.comments.firstOrNull { it["message"] == message }

    @Test
    fun aNotesCommentsAreMarkedRepliedToAndDeleted() {
        val screen = open(1, 7, "open")
        settle { screen.shown().containsAll(listOf("写得好", "支持一下")) }
        assertFalse(screen.shown().contains("另一篇"))

        screen.select("写得好")
        assertEquals(View.VISIBLE, screen.binding.manage.visibility)
        screen.binding.markSpamBtn.performClick()
        dialogView().tap("立即标记")
        settle { comment("写得好")!!["status"] == "spam" && !screen.shown().contains("写得好") }

        screen.select("支持一下")
        screen.binding.replyBtn.performClick()
        screen.binding.reply.setText("谢谢支持")
        screen.binding.send.performClick()
        dialogView().tap("立即回复")
        settle { screen.shown().contains("谢谢支持") }
        // A reply is stored with rely set to the selected comment's did and with the same nid.
        assertEquals(comment("支持一下")!!["did"], comment("谢谢支持")!!["rely"])
        assertEquals(7, comment("谢谢支持")!!["nid"])

        screen.select("支持一下")
        screen.binding.deleteBtn.performClick()
        dialogView().tap("确定")
        settle { comment("支持一下") == null && !screen.shown().contains("支持一下") }
    }

    @Test
    fun allCommentsAreFilteredByStatusAndAReMarkToTheSameStatusIsRefused() {
        // Index 2 is the note 8 comment, the third one added in comments().
        blog.discuss.comments[2]["status"] = "spam"
        val screen = open(0, 0, null)
        settle { screen.shown().containsAll(listOf("写得好", "另一篇")) }
        // concealBtn is expected to hide the open comments and keep the spam ones.
        screen.binding.concealBtn.performClick()
        settle { !screen.shown().contains("写得好") }
        assertTrue(screen.shown().contains("另一篇"))
        screen.select("另一篇")
        screen.binding.markSpamBtn.performClick()
        settle()
        assertEquals("spam", comment("另一篇")!!["status"])
        // Marking a spam comment as spam again leaves it unchanged and only toasts.
        assertEquals("评论已为此状态,无需重标记", toast())
    }
}
