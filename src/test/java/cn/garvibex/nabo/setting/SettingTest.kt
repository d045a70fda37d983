/*
 * Exercises SettingActivity with a signed-in user: the page-size dialogs and their ranges, the
 * members-only switches, cloud backup and restore, and the rows that reset, clear the cache,
 * toggle biometrics and open the store. open() signs in and gives Katty's current login a new
 * secure(16) hash before the activity is built; defaults() resets the config and biometric
 * availability so one test's changes do not reach the next. Dialog buttons are pressed by index,
 * because their labels are hidden.
 */
package cn.garvibex.nabo.setting

import android.app.Dialog
import android.os.Looper
import android.view.ViewGroup
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.login.showing
import cn.garvibex.nabo.login.texts
import cn.garvibex.nabo.module.biometric.Biometric
import cn.garvibex.nabo.module.setting.SettingActivity
import cn.garvibex.nabo.module.store.ui.StoreActivity
import cn.garvibex.nabo.user.signIn
import cn.garvibex.nabo.user.type
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import util.secure
import java.time.Duration

/**
 * The settings screen: its checked inputs, the members-only switches and the cloud backup.
 */
class SettingTest : NaboTest() {

    private lateinit var activity: SettingActivity

    @Before
    fun open() {
        signIn("设置")
        // The backup test shows that once this hash is replaced, a later fetch reports that no
        // backup was found.
        Katty.literacy().hash = secure(16)
        activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    @After
    fun defaults() {
        Katty.config.reset()
        // rowsResetClearAndOpenTheStores forces biometricAvailable to false, so the value is
        // worked out again from the activity.
        Biometric.refreshAvailability(activity)
    }

    /**
     * Idles the looper first, so toasts posted to the main thread have been shown before the
     * latest one is read.
     */
    private fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /** Taps the n-th button of the dialog (the settings' labels are hidden). */
    private fun Dialog.button(n: Int = 0) =
        findViewById<ViewGroup>(R.id.buttonGroup).getChildAt(n).performClick()

    @Test
    fun pageSizesAreCheckedAndMembersOnlySwitchesRefuse() {
        activity.binding.notePage.performClick()
        val notes = showing()!!
        // 99 is outside the 5~20 range: the toast names the range and the dialog stays open; 10 is
        // accepted, the dialog closes and the row shows 10.
        notes.type("99")
        notes.button()
        assertEquals("5~20", toast())
        assertTrue(notes.isShowing)
        notes.type("10")
        notes.button()
        assertFalse(notes.isShowing)
        assertEquals("10", activity.binding.notePageSize.text.toString())

        activity.binding.commentPage.performClick()
        // Non-numeric text leaves the dialog open; 5 is below the comment range, whose toast reads
        // 10~50.
        showing()!!.apply { type("abc"); button() }
        assertTrue(showing()!!.isShowing)
        showing()!!.apply { type("5"); button() }
        assertEquals("10~50", toast())

        activity.binding.compressor.performClick()
        assertEquals("南博会员才可使用高保真压缩功能", toast())
        activity.binding.autoSave.performClick()
        assertEquals("南博会员才可使用本地草稿和自动保存功能", toast())
        // Both members-only switches refuse with a toast and stay unchecked.
        assertFalse(activity.binding.compressor.isChecked || activity.binding.autoSave.isChecked)

        // The first button of the first dialog opens a second one, whose first button gives the
        // members notice.
        activity.binding.more.performClick()
        showing()!!.button(0)
        showing()!!.button(0)
        assertEquals("南博会员功能", toast())
    }

    @Test
    fun backupAndRestoreBehindTheMembershipCheck() {
        Katty.config.put("notePageSize", 15)
        // The backup is sent with notePageSize 15 and fetched after the config is reset, which
        // brings back both the value and its label.
        activity.sendBackup()
        waitUntil { showing()?.texts()?.startsWith("备份成功") == true }
        Katty.config.reset()
        activity.fetchBackup()
        waitUntil { Katty.config.notePageSize() == 15 }
        assertEquals("15", activity.binding.notePageSize.text.toString())

        Katty.literacy().hash = secure(16)
        // Right after the hash changes, a fetch shows no toast within 300 ms; only after the
        // looper clock moves 61 seconds does another fetch report that no backup was found.
        activity.fetchBackup()
        Thread.sleep(300)
        assertEquals("", toast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        activity.fetchBackup()
        waitUntil { toast() == "未找到备份数据" }
    }

    @Test
    fun rowsResetClearAndOpenTheStores() {
        Katty.config.put("notePageSize", 15)
        // Recover returns notePageSize from 15 to its default of 10, and the label follows.
        activity.binding.recover.performClick()
        showing()!!.button()
        assertEquals("已恢复到默认设置", toast())
        assertEquals("10", activity.binding.notePageSize.text.toString())

        activity.binding.clearCache.performClick()
        showing()!!.button()
        assertEquals("清空缓存成功", toast())

        // With biometrics unavailable, the row gives a toast and the login's biome flag stays
        // false.
        Biometric.biometricAvailable = false
        activity.binding.biometric.performClick()
        assertEquals("您的手机不支持指纹验证", toast())
        assertFalse(Katty.literacy().biome)

        // The bed row starts StoreActivity.
        activity.binding.bed.performClick()
        assertEquals(StoreActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
