package cn.garvibex.nabo.store

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.gallery
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.signInBlog
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.module.discuss.DiscussActivity
import cn.garvibex.nabo.module.picker.activity.PickerActivity
import model.StoreItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.bed.ImageBed

/**
 * Images picked in an editor (here the comment reply of DiscussActivity) are uploaded now, when
 * sending, or to an image bed, and their links take the place of the file placeholders.
 */
class UploadTest : NaboTest() {

    /**
     * The controller is kept so that a test can recreate the activity; editor is reassigned
     * afterwards.
     */
    private lateinit var controller: ActivityController<DiscussActivity>
    private lateinit var editor: DiscussActivity
    /**
     * JUnit builds a new instance for each test, so each test gets its own started bed, and close
     * stops it.
     */
    private val bed = ImageBed("bed-id", "bed-key").start()

    @Before
    fun open() {
        // Cleared first so that counts of files uploaded to the blog start at zero.
        blog.media.files.clear()
        signInBlog(blog)
        gallery()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val intent = Intent(RuntimeEnvironment.getApplication(), DiscussActivity::class.java)
            .putExtra("sig", 1).putExtra("nid", 3).putExtra("attach", "post").putExtra("status", "open")
        controller = Robolectric.buildActivity(DiscussActivity::class.java, intent).setup()
        editor = controller.get()
        settle()
        // The image button the tests tap is the child at index 4 of the tool row this click opens.
        editor.binding.kitBtn.performClick()
    }

    @After
    fun close() = bed.stop()

    @Test
    fun theEditorIsRecreatedWhileTheSystemAsksForTheStorage() {
        // With the permission denied, tapping the image button leads to the agree dialog instead
        // of the picker. The recreation that follows must leave a new editor that is not
        // finishing.
        shadowOf(editor.application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        editor.binding.operaView.getChildAt(4).performClick()
        dialogView().findViewById<View>(R.id.agree).performClick()
        editor = controller.recreate().get()
        assertFalse(editor.isFinishing)
    }

    /** Taps the editor's image button and picks the first two images of the gallery. */
    private fun pickTwo() {
        editor.binding.operaView.getChildAt(4).performClick()
        // The editor starts the picker for a result. The test builds that activity itself from the
        // same intent and later hands its result back.
        val started = shadowOf(editor).nextStartedActivityForResult
        assertEquals(PickerActivity::class.java.name, started.intent.component!!.className)
        val picker = Robolectric.buildActivity(PickerActivity::class.java, started.intent).setup().get()
        // Waits until the picker lists all three gallery images.
        settle { picker.binding.imaging.adapter!!.itemCount == 3 }
        for (i in 0..1) {
            picker.binding.imaging.findViewHolderForAdapterPosition(i)!!.itemView
                .findViewById<View>(R.id.select).performClick()
            settle()
        }
        picker.binding.next.performClick()
        // The picker's result intent goes back to the editor as RESULT_OK, as the system would
        // deliver it.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        settle()
    }

    private val text get() = editor.binding.reply.text.toString()

    @Test
    fun uploadNowPutsTheBlogsLinksInPlaceOfTheFiles() {
        pickTwo()
        assertEquals(2, Regex("file://").findAll(text).count())
        dialogView().tap("立即上传")
        settle { blog.media.files.size == 2 && "file://" !in text }
        blog.media.files.forEach { assertTrue(text.contains(it.record["link"].toString())) }
    }

    @Test
    fun heldImagesUploadOnSendAndABedTakesTheOnesChosenForIt() {
        pickTwo()
        // Held images are not uploaded at this point. Sending asks again, and only then do the two
        // files reach the blog.
        dialogView().tap("发布时上传")
        assertEquals(0, blog.media.files.size)
        editor.binding.send.performClick()
        dialogView().tap("立即上传")
        settle { blog.media.files.size == 2 && "file://" !in text }

        // A type-6 bed pointing at the test's bed, with route img and the same id and key the bed
        // was started with.
        StoreItem.add(StoreItem.newOne("图床", 6).apply {
            address = bed.url(); domain = "https://img.example"; route = "img"; id = "bed-id"; key = "bed-key"
        })
        // Cleared so that the second pick's placeholders are the only ones in the reply.
        editor.binding.reply.setText("")
        pickTwo()
        dialogView().tap("上传到储存桶")
        (dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle { bed.files.size == 2 && "file://" !in text }
        // The bed keys files by path: the route img joined with each picked file's name.
        assertEquals(setOf("/img/a.png", "/img/b.png"), bed.files.keys)
        assertTrue(text.contains("https://img.example/img/a.png"))
        // Files sent to the bed must not also be uploaded to the blog.
        assertFalse(blog.media.files.size > 2)
    }
}
