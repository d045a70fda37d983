/*
 * Signs in a user, opens the membership screen, and checks its pages and the campaign flow against
 * the cloud server's order list. The campaign dialog's web page is driven by calling its
 * JavaScript bridge directly. Orders are read back per user by matching the uid the server holds
 * for the signed-in openid.
 */
package cn.garvibex.nabo.arist

import android.os.Looper
import android.widget.AdapterView
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.module.arist.AristActivity
import cn.garvibex.nabo.user.pull
import cn.garvibex.nabo.user.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The membership screen with the cloud stand-in, whose orders stay unpaid.
 */
class AristTest : NaboTest() {

    /**
     * Set per test by open(); it keys cloud.users to find this user's uid.
     */
    private lateinit var openid: String
    private lateinit var activity: AristActivity

    @Before
    fun open() {
        openid = signIn("会员")
        activity = Robolectric.buildActivity(AristActivity::class.java).setup().get()
    }

    private fun orders() = cloud.arist.orders.filter { it["uid"] == cloud.users[openid]!!["uid"] }

    private fun toast(): String {
        // Idling the main looper runs pending posts, so a toast queued by background work is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Opens the campaign page and answers its dialog. */
    private fun campaign(): AristActivity.Actor {
        activity.binding.act.performClick()
        // Opening the campaign is asynchronous, so the test waits until the showing window is the
        // Actor dialog.
        waitUntil { showing() is AristActivity.Actor }
        return showing() as AristActivity.Actor
    }

    /**
     * Calls the object registered for the page as window.android, as the page's own script would
     * on submit.
     */
    private fun AristActivity.Actor.submit(data: String) =
        (shadowOf(binding.webView).getJavascriptInterface("android") as AristActivity.Actor.Submit).submit(data)

    @Test
    fun showsNotAMemberThePagesAndAnOrderLeavesItSo() {
        activity.binding.apply {
            assertEquals(listOf("未开通", "开通会员", "会员"), listOf(expire, openText, nickname).map { it.text.toString() })
            open.performClick()
            waitUntil { showing()?.texts()?.contains("年度会员") == true }
            assertEquals(3, showing()!!.findViewById<AdapterView<*>>(R.id.gridView).adapter.count)
            showing()!!.findViewById<android.view.View>(R.id.pay).performClick()
            assertEquals("会员不再支持付费开通", toast())
            privilege.performClick()
            waitUntil { showing()?.texts()?.contains("设置云端备份") == true }
            about.performClick()
            waitUntil { showing()?.texts()?.contains("关于南博会员") == true }
            order.performClick()
            waitUntil { toast() == "没有订单记录" }
        }

        // An order for goods 1 is placed, and the dialog is expected to close once the server
        // holds it.
        campaign().submit("{\"goods\":1}")
        waitUntil { orders().size == 1 && showing() == null }
        // The order stays at status 0, so the later pull-to-refresh must still report no
        // membership.
        assertEquals(0, orders()[0]["status"])
        activity.binding.order.performClick()
        waitUntil { showing()?.findViewById<AdapterView<*>>(R.id.listView)?.adapter?.count == 1 }

        activity.binding.loadingView.pull()
        waitUntil { !activity.binding.loadingView.isRefreshing }
        assertFalse(Katty.isArist())
        assertEquals("未开通", activity.binding.expire.text.toString())
    }

    @Test
    fun anOrderIsPlacedOnceAndOnlyWhileTheCampaignRuns() {
        val late = campaign()
        late.loadPage(mapOf("" to cloud.arist.actId))
        assertTrue(shadowOf(late.binding.webView).lastLoadDataWithBaseURL.data.contains("<title></title>"))
        // Moving endTime into the past makes this submit fall outside the campaign; the order
        // count at the end shows it placed nothing.
        late.endTime = System.currentTimeMillis() - 1
        late.submit("{}")
        late.dismiss()
        val actor = campaign()
        assertTrue(actor.startTime < System.currentTimeMillis())
        actor.submit("{}")
        // Submitted twice on purpose. After the first order arrives, the test waits 300 ms and
        // idles again so that a late second order would be counted.
        actor.submit("{}")
        waitUntil { orders().isNotEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, orders().size)
    }
}
