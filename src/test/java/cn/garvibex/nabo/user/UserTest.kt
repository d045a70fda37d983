package cn.garvibex.nabo.user

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.tap
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.module.user.EmailEntry
import cn.garvibex.nabo.module.user.SuspendEntry
import cn.garvibex.nabo.module.user.UserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The lite account screen with the cloud stand-in: the profile, the mail binding and the deletion.
 */
class UserTest : NaboTest() {

    private lateinit var openid: String
    private lateinit var activity: UserActivity

    @Before
    fun open() {
        openid = signIn("小南")
        activity = Robolectric.buildActivity(UserActivity::class.java).setup().get()
    }

    private fun user() = cloud.users[openid]!!

    /**
     * Toasts are posted to the main looper, so it is idled before the latest toast is read.
     */
    private fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Sends the address from the mail dialog; answers the verify dialog that follows. */
    private fun bind(entry: EmailEntry, mail: String) = entry.apply {
        // apply returns the entry itself, not the verify dialog, which the callers then reach
        // through showing().
        requestBindCode(mail)
        waitUntil { showing()?.texts()?.startsWith("验证邮箱") == true }
    }

    @Test
    fun showsTheUserAndBindsAMailWithTheMailedCode() {
        activity.binding.apply {
            // Nickname, uid, role, mail state and membership state, in that order.
            assertEquals(listOf("小南", user()["uid"].toString(), "独立博主", "未绑定", "未开通"),
                listOf(nickname, uid, role, mail, koala).map { it.text.toString() })
            uidCard.performClick()
            // Confirming the uid dialog copies the uid text to the clipboard.
            showing()!!.findViewById<View>(R.id.confirm).performClick()
            val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(uid.text, clip.primaryClip!!.getItemAt(0).text)
            mailCard.performClick()
        }
        val entry = showing()!!
        entry.findViewById<View>(R.id.confirm).performClick()
        val input = showing()!!
        // An invalid address gives the toast 非法邮箱 and leaves the input dialog open.
        input.type("not-a-mail")
        input.tap("立即绑定")
        assertEquals("非法邮箱", toast())
        assertTrue(input.isShowing)
        input.type("nan@example.com")
        input.tap("立即绑定")
        waitUntil { showing()?.texts()?.startsWith("验证邮箱") == true }

        showing()!!.apply { type("WRONGCODE123"); tap("立即验证") }
        // A wrong code shows the error dialog, and the cloud record stays unverified.
        waitUntil { showing()?.texts()?.contains("验证码错误") == true }
        showing()!!.dismiss()
        assertEquals(false, user()["verified"])

        // Confirming the entry again reopens the verify step. The right code is the one mailed to
        // the address.
        entry.findViewById<View>(R.id.confirm).performClick()
        showing()!!.apply { type(cloud.account.mails["nan@example.com"]!!); tap("立即验证") }
        waitUntil { showing()?.texts()?.startsWith("绑定成功") == true }
        assertTrue(Katty.liteuser.verified)
        // The mail card only reads 已绑定 after a pull-to-refresh.
        activity.binding.refresh.pull()
        waitUntil { activity.binding.mail.text == "已绑定" }
    }

    @Test
    fun verifyCountsFourTriesAndRebindingWaitsAMinute() {
        val entry = bind(EmailEntry(activity), "try@example.com")
        // A five-character code is refused with the toast 请输入验证码.
        showing()!!.apply { type("SHORT"); tap("立即验证") }
        assertEquals("请输入验证码", toast())
        // Four wrong codes in a row. After each one the error dialog is dismissed and onVerify
        // reopens the code dialog.
        repeat(4) {
            showing()!!.apply { type("WRONGCODE123"); tap("立即验证") }
            waitUntil { showing()?.texts()?.contains("验证码错误") == true }
            showing()!!.dismiss()
            entry.onVerify()
        }
        // After four failures even the right code gets 操作频繁, and the mail stays unverified.
        showing()!!.apply { type(cloud.account.mails["try@example.com"]!!); tap("立即验证") }
        assertEquals("操作频繁", toast())
        assertEquals(false, user()["verified"])

        // The first rebind is allowed. A second one within the minute gets 操作频繁, and after 61
        // seconds of looper time it is allowed again.
        entry.onVerify()
        showing()!!.tap("重新绑定")
        assertTrue(showing()!!.texts().startsWith("绑定邮箱"))
        showing()!!.dismiss()
        entry.onVerify()
        showing()!!.tap("重新绑定")
        assertEquals("操作频繁", toast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        entry.onVerify()
        showing()!!.tap("重新绑定")
        assertTrue(showing()!!.texts().startsWith("绑定邮箱"))
    }

    @Test
    fun deletionOfAMailedAccountAsksForTheCodeThenSignsOutAndRestarts() {
        // Puts a verified mail on the cloud record, so deletion must go through a mailed code.
        user()["mail"] = "del@example.com"
        user()["verified"] = true
        activity.binding.destroy.performClick()
        val entry = showing()!!
        entry.findViewById<View>(R.id.confirm).performClick()
        waitUntil { showing()?.texts()?.startsWith("验证身份") == true }
        showing()!!.tap("立即验证")
        val first = cloud.account.mails["del@example.com"]!!
        // A resend replaces the mailed code, and the wait ends once the stored code has changed. A
        // second resend soon after gets 操作频繁.
        showing()!!.tap("重发邮件")
        waitUntil { cloud.account.mails["del@example.com"] != first && showing()?.texts()?.startsWith("验证身份") == true }
        showing()!!.tap("立即验证")
        showing()!!.tap("重发邮件")
        assertEquals("操作频繁", toast())

        (entry as SuspendEntry).onVerify()
        // The first code is rejected once a resend has replaced it.
        showing()!!.apply { type(first); tap("立即验证") }
        waitUntil { showing()?.texts()?.contains("验证码错误") == true }
        showing()!!.dismiss()
        entry.onVerify()
        showing()!!.apply { type(cloud.account.mails["del@example.com"]!!); tap("立即验证") }
        waitUntil { showing()?.texts()?.startsWith("注销成功") == true }
        assertFalse(cloud.users.containsKey(openid))
        // Deletion removes the cloud record and clears the signed-in openid.
        assertEquals("", Katty.openid())
        showing()!!.tap("重启应用")
        // 重启应用 starts StartActivity with FLAG_ACTIVITY_CLEAR_TASK set, which the test checks by
        // masking the flags.
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun deletionWithoutAMailSignsOutAtOnce() {
        // With no mail on record, confirming deletes the account at once with no code step, and
        // the local uid drops to 0.
        SuspendEntry(activity).apply { show() }.findViewById<View>(R.id.confirm).performClick()
        waitUntil { showing()?.texts()?.startsWith("注销成功") == true }
        assertFalse(cloud.users.containsKey(openid))
        assertEquals(0, Katty.liteuser.uid)
    }
}
