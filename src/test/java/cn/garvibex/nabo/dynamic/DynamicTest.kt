/*
 * Drives DynamicActivity in two ways. In the first test, a local account writes dynamics through
 * submitDynamic, filters them by tab, and deletes one with and without the dynamicDelDis setting.
 * In the second test, a dynamic is shown from the signed-in blog, removed on the blog side, and
 * then dropped from the list through the local-cache choice. The helpers read the list two ways:
 * shown() uses the laid-out rows' texts, and contents() uses the adapter's items.
 */
package cn.garvibex.nabo.dynamic

import android.view.View
import android.widget.EditText
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.dynamic.DynamicActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class DynamicTest : NaboTest() {

    /**
     * Only rows the RecyclerView has currently laid out are read, not every adapter item.
     */
    private fun DynamicActivity.shown() = binding.recyclerView.rows().flatMap { it.texts() }

    /**
     * When emptyFlag is 1 the adapter holds a placeholder, so its itemCount is not read as content
     * and the list counts as empty.
     */
    private fun DynamicActivity.contents() = getAdapter().let { list ->
        if (list.emptyFlag == 1) emptyList() else (0 until list.itemCount).map { list.getItem(it).content }
    }

    private fun DynamicActivity.write(status: String, content: String) {
        // A did of 0 submits a new dynamic. The settle waits until its content reaches the
        // adapter, so the next step can rely on it being listed.
        submitDynamic(DynamicModel().also { it.did = 0; it.status = status; it.content = content })
        settle { contents().contains(content) }
    }

    @Test
    fun localDynamicsAreListedByTabWrittenBehindMembershipAndDeleted() {
        Katty.literacy()
        Katty.userModelInstance = UserModel().apply { engine = "nabo"; uid = 1; nickname = "南博" }
        val screen = Robolectric.buildActivity(DynamicActivity::class.java).setup().get()
        settle()
        // Sending here ends in the membership notice checked below, not in a new dynamic.
        screen.binding.addBar.performClick()
        dialogView().findViewById<EditText>(R.id.text).setText("第一条")
        dialogView().findViewById<View>(R.id.send).performClick()
        settle()
        assertTrue(dialogView().texts().contains("南博会员可使用发表动态"))

        screen.write("open", "第一条")
        screen.write("hide", "藏起来")
        // Of the "open" and "hide" dynamics written above, tab 2 must list only the hidden one.
        screen.binding.tabLayout.getTabAt(2)!!.select()
        settle { screen.contents() == listOf("藏起来") }

        // With dynamicDelDis on, the delete button only shows the "安全限制" dialog. Once it is turned
        // off, the confirm path deletes the row.
        Katty.config.put("dynamicDelDis", true)
        screen.binding.recyclerView.rows()[0].findViewById<View>(R.id.phoneBtn).performClick()
        assertTrue(dialogView().texts().contains("安全限制"))
        dialogView().tap("不删除")
        Katty.config.put("dynamicDelDis", false)
        screen.binding.recyclerView.rows()[0].findViewById<View>(R.id.phoneBtn).performClick()
        dialogView().tap("忍心删除")
        settle { screen.contents().isEmpty() }
    }

    @Test
    fun aDynamicGoneFromTheBlogCanStillBeDroppedFromTheList() {
        val admin = blog.accounts["admin"]!!
        signInBlog(blog)
        blog.dynamics.dynamics.clear()
        val gone = blog.dynamics.add(admin, "open", "已被删除")
        val screen = Robolectric.buildActivity(DynamicActivity::class.java).setup().get()
        settle { screen.shown().contains("已被删除") }
        // The dynamic is removed on the blog only, so the delete cannot succeed remotely and the
        // screen offers "删除本地缓存" instead.
        blog.dynamics.dynamics.remove(gone)
        screen.binding.recyclerView.rows()[0].findViewById<View>(R.id.phoneBtn).performClick()
        dialogView().tap("忍心删除")
        settle { dialogView().texts().contains("删除本地缓存") }
        dialogView().tap("删除本地缓存")
        // No settle is needed: the list is already empty right after the tap.
        assertTrue(screen.contents().isEmpty())
    }
}
