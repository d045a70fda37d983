/*
 * Drives the about screen through its binding. It checks the shown version, checks that the
 * website row, docs row and feedback start ACTION_VIEW intents, and checks that each notice row
 * opens a dialog that one button closes.
 */
package cn.garvibex.nabo.about

import android.content.Intent
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.module.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import util.AppInfo

class AboutTest : NaboTest() {

    @Test
    fun showsTheVersionOpensTheLinksOutsideAndTheNotices() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        activity.binding.apply {
            assertEquals(AppInfo.versionName(), versionName.text.toString())
            // Each click is checked against nextStartedActivity, which takes the intent off the
            // shadow's queue, so every row is matched to its own launch.
            for ((row, link) in listOf(website to "https://app.example", docs to "https://app.example/docs/#/start")) {
                row.performClick()
                val next = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW to link, next.action to next.dataString)
            }
            feedback.performClick()
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

            for ((row, title) in listOf(copyright to "版权声明", policy to "隐私政策", clause to "用户协议")) {
                row.performClick()
                // The notice's text is expected to start with the row's title, and tapping its
                // button must leave nothing showing.
                assertTrue(showing()!!.texts().startsWith(title))
                showing()!!.tap("知道了")
                assertNull(showing())
            }
        }
    }
}
