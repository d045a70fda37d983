/*
 * Adds, edits and deletes a friend link through FriendActivity's dialogs, checking each change
 * both on screen and in blog.friends.links. fill() types a name and link into the open dialog and
 * submits with the include button. An empty name is refused with a toast and leaves the dialog
 * open.
 */
package cn.garvibex.nabo.friend

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.module.friend.FriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class FriendTest : NaboTest() {

    private fun FriendActivity.shown() = binding.recyclerView.rows().flatMap { it.texts() }

    private fun fill(name: String, link: String) {
        dialogView().findViewById<EditText>(R.id.name).setText(name)
        dialogView().findViewById<EditText>(R.id.link).setText(link)
        // include submits the dialog; the settle lets the save and its toast or list change
        // finish.
        dialogView().findViewById<View>(R.id.include).performClick()
        settle()
    }

    @Test
    fun linksAreAddedEditedAndDeletedOnTheBlog() {
        blog.friends.links.clear()
        signInBlog(blog)
        val screen = Robolectric.buildActivity(FriendActivity::class.java).setup().get()
        settle()
        screen.binding.add.performClick()
        fill("", "https://nabo.example/")
        assertEquals("必须输入名称", toast())
        assertTrue(dialog().isShowing)
        fill("南博", "https://nabo.example/")
        settle { screen.shown().contains("南博") }
        assertEquals("https://nabo.example/", blog.friends.links.single()["link"])

        // The avatar is painted red by hand. After the edit it holds something else, which shows
        // the row was bound again.
        val avatar = screen.binding.recyclerView.rows()[0].findViewById<ImageView>(R.id.avatar)
        avatar.setImageDrawable(ColorDrawable(Color.RED))
        screen.binding.recyclerView.rows()[0].performClick()
        // Tapping a row opens a menu: "操作" leads to "编辑" or "删除", and deleting asks a second time.
        dialogView().tap("操作")
        dialogView().tap("编辑")
        assertEquals("南博", dialogView().findViewById<EditText>(R.id.name).text.toString())
        fill("南博博客", "https://nabo.example/")
        settle { screen.shown().contains("南博博客") }
        assertEquals("南博博客", blog.friends.links.single()["name"])
        assertFalse(avatar.drawable is ColorDrawable)

        screen.binding.recyclerView.rows()[0].performClick()
        dialogView().tap("操作")
        dialogView().tap("删除")
        dialogView().tap("删除")
        settle { blog.friends.links.isEmpty() && !screen.shown().contains("南博博客") }
    }
}
