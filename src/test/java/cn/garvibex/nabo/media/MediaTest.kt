package cn.garvibex.nabo.media

import android.app.Activity
import android.view.View
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.media.MediaActivity
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.activity.PickerActivity
import cn.garvibex.nabo.module.picker.model.Graphic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.media.Gallery
import java.io.File

class MediaTest : NaboTest() {

    /**
     * The gallery folder from gallery(), reused by the paging test as a place to write extra
     * images.
     */
    private lateinit var root: File

    @Before
    fun blog() {
        // Emptied first so that file counts and list contents start from nothing in each test.
        blog.media.files.clear()
        signInBlog(blog)
        root = gallery()
    }

    /**
     * Only texts ending in .png, so other labels in a row do not count as names.
     */
    private fun MediaActivity.names() = binding.recyclerView.rows().flatMap { it.texts() }.filter { it.endsWith(".png") }

    private fun MediaActivity.uploadFromPicker(cell: Int) {
        binding.addBtn.performClick()
        val started = shadowOf(this).nextStartedActivityForResult
        @Suppress("DEPRECATION")
        assertEquals(1, (started.intent.getSerializableExtra("select_config") as PickerConfig).maxSelectable)
        // Robolectric records the start but does not launch it, so the picker is built from the
        // recorded intent and its result is handed back with receiveResult.
        val picker = Robolectric.buildActivity(PickerActivity::class.java, started.intent).setup().get()
        // The gallery has three images, so a count of 3 means the picker has finished loading.
        settle { picker.binding.imaging.adapter!!.itemCount == 3 }
        picker.binding.imaging.findViewHolderForAdapterPosition(cell)!!.itemView
            .findViewById<View>(R.id.select).performClick()
        settle()
        picker.binding.next.performClick()
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
    }

    @Test
    fun pickedImagesAreUploadedListedAndTheUnattachedCleaned() {
        val media = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        // Cell 0 is a.png because the gallery lists newest first, and a.png has the latest
        // modified time.
        media.uploadFromPicker(0)
        settle { media.names() == listOf("a.png") }
        // A dynamic that links a.png's uploaded address marks a.png as used, so only b.png is left
        // unattached for the clean-up.
        blog.dynamics.add(blog.accounts["admin"]!!, "open", "![a](${blog.media.files[0].record["link"]})")
        media.uploadFromPicker(1)
        settle { media.names() == listOf("b.png", "a.png") }

        // With this flag on, clearing only shows a dialog and deletes nothing, so both files stay.
        Katty.config.put("mediaDelDis", true)
        media.binding.clearBtn.performClick()
        assertTrue(dialogView().texts().contains("安全限制"))
        dialogView().tap("前往关闭")
        assertEquals(2, blog.media.files.size)

        Katty.config.put("mediaDelDis", false)
        media.binding.clearBtn.performClick()
        dialogView().tap("清理")
        settle { media.names() == listOf("a.png") }
        assertEquals(listOf("a.png"), blog.media.files.map { it.record["name"] })
    }

    @Test
    fun moreAttachmentsContinueAfterThoseShown() {
        val uploader = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        // Twelve 8x8 images, each coloured by its number, sent straight to the upload task without
        // the picker.
        uploader.getUploadTask().send((1..12).map { n ->
            Graphic().apply {
                path = Gallery.image(File(root, "many/$n.png"), 8, 8, n).path
                mimeType = "image/png"
            }
        })
        settle { blog.media.files.size == 12 }
        val media = Robolectric.buildActivity(MediaActivity::class.java).setup().get()
        // A fresh screen shows the first 10, and loadMore brings the last 2, listed from 12.png
        // down to 1.png.
        settle { media.adapter.itemCount == 10 }
        media.getMediaLoader().loadMore().execute()
        settle { media.adapter.itemCount == 12 }
        assertEquals((12 downTo 1).map { "$it.png" }, (0 until 12).map { media.adapter.getItem(it).name })
    }
}
