/*
 * Builds MessageDialog and the error-dialog helpers on a plain activity themed with AppTheme, then
 * reads the latest dialog's views by id.
 */
package cn.garvibex.nabo.dialog

import android.app.Activity
import android.widget.TextView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.R
import cn.garvibex.nabo.utils.showErrorMessage
import cn.garvibex.nabo.utils.showExceptionCodeDialog
import dialog.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class MessageDialogTest : NaboTest() {

    @Test
    fun showsTitleMessageAndButtonsThatCloseAndAct() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before any dialog is built from this activity.
        activity.setTheme(R.style.AppTheme)
        var tapped = ""
        MessageDialog(activity).setTitle("标题").setMessage("内容").apply {
            // A button added this way is expected both to run its action and to close the dialog,
            // and both are checked after clicking it.
            addButton("确定") { tapped = "确定" }
            addOkButton("知道了")
        }.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("标题", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("内容", dialog.findViewById<TextView>(R.id.message).text.toString())
        val buttons = dialog.findViewById<android.view.ViewGroup>(R.id.buttonGroup)
        // Buttons appear in the order they were added, so index 0 is the one added with addButton.
        assertEquals(2, buttons.childCount)
        assertEquals("确定", buttons.getChildAt(0).findViewById<TextView>(R.id.buttonTitle).text.toString())
        buttons.getChildAt(0).performClick()
        assertEquals("确定", tapped)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theErrorDialogsCanBeClosedAndFallBackToTheDefaultText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        showExceptionCodeDialog(activity, Crash("坏了", 12))
        val coded = ShadowDialog.getLatestDialog()
        // The coded dialog's first button must close it.
        coded.findViewById<android.view.ViewGroup>(R.id.buttonGroup).getChildAt(0).performClick()
        assertFalse(coded.isShowing)
        showErrorMessage(activity, Exception())
        // An exception without a message falls back to the default server error text.
        assertEquals("博主服务器异常", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message).text.toString())
    }
}
