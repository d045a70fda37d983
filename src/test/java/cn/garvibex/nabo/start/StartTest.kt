/*
 * Checks how StartActivity launches under Robolectric: the consent dialog, how consent is kept,
 * and the QQ sign-in that hands over to the blog login. signedOut clears Katty's lite user before
 * each test, so each test starts signed out. start builds StartActivity from the package's own
 * launch intent and runs it through setup. consent and tap then act on the dialog that shows last,
 * so a test must start the activity before it taps. The sign-in test moves the main looper's clock
 * forward while it waits for the next activity.
 */
package cn.garvibex.nabo.start

import android.os.Looper
import android.view.View
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.SettingsStore
import java.time.Duration

class StartTest : NaboTest() {

    @Before
    fun signedOut() {
        Katty.liteuser.clear()
    }

    private fun start(): StartActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
    }

    /**
     * The latest dialog counts only while it is showing, so a dismissed consent dialog reads as
     * null.
     */
    private fun consent() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * Resolves an id name such as "agree" through getIdentifier in the cn.garvibex.nabo package.
     * If no dialog is showing, the !! throws and the test fails.
     */
    private fun tap(dialogView: String) =
        consent()!!.findViewById<View>(RuntimeEnvironment.getApplication().resources
            .getIdentifier(dialogView, "id", "cn.garvibex.nabo")).performClick()

    @Test
    fun launcherShowsStartScreenAndAsksConsent() {
        val activity = start()
        assertTrue(activity.binding.login.isShown)
        assertTrue(consent() != null)
    }

    @Test
    fun consentIsKeptAndRefusingLeavesTheAppUnsigned() {
        val activity = start()
        tap("refuse")
        assertNull(consent())
        assertFalse(SettingsStore.instance.getBoolean("apply", false))
        // After a refusal, tapping login must bring the consent dialog back, or the next tap
        // throws.
        activity.binding.login.performClick()
        tap("agree")
        assertTrue(SettingsStore.instance.getBoolean("apply", false))

        // A second launch in the same test must read the kept consent and show no dialog.
        start()
        assertNull(consent())
    }

    @Test
    fun newUserSignsInAndIsRoutedToTheBlogLogin() {
        val activity = start()
        tap("agree")
        activity.binding.login.performClick()
        var next: android.content.Intent? = null
        // Each round advances the main looper by 300 ms and then checks whether an activity was
        // started.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            next = shadowOf(activity).nextStartedActivity
            next != null
        }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        val user = cloud.users[Katty.openid()]!!
        assertEquals(user["uid"].toString(), Katty.uid())
        assertEquals(Katty.uid(), Katty.liteuser.uid.toString())
        assertTrue(Katty.liteuser.uid >= 100001)
        assertEquals(1, Katty.literacy().loginState)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun membershipStaysRefused() {
        assertFalse(Katty.isArist())
        var ran = false
        // While isArist is false, the block handed to Katty.run must not run.
        Katty.run { ran = true }
        assertFalse(ran)
    }
}
