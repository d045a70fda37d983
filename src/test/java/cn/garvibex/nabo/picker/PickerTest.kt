/*
 * Tests the image picker from two sides. The first test opens it through the Picker builder from a
 * plain host activity, with up to 2 images, and walks through the empty-confirm toast, the
 * selection limit, the members-only compression switch and an album switch before reading the
 * returned images. The second calls PickChecker.check directly with a one-image, 1000-byte,
 * images-only config to get each refusal code.
 */
package cn.garvibex.nabo.picker

import android.app.Activity
import android.view.View
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.media.gallery
import cn.garvibex.nabo.media.root
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.activity.PickerActivity
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.picker.model.Mime
import checker.PickChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import picker.Picker

class PickerTest : NaboTest() {

    private fun open(): PickerActivity {
        // A bare Activity is enough to host forResult; the picker is then built from the start it
        // records.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Picker.create().maxSelectable(2).countable(true).spanCount(4).mimeTypes(Mime.ofImage()).forResult(host, 1001)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1001, started.requestCode)
        return Robolectric.buildActivity(PickerActivity::class.java, started.intent).setup().get()
    }

    private fun PickerActivity.cell(index: Int): View =
        binding.imaging.findViewHolderForAdapterPosition(index)!!.itemView

    @Test
    fun albumsSelectionLimitAndConfirmReturnTheChosenImages() {
        gallery()
        val picker = open()
        // Three images across all albums means loading is done; the title is the label of the
        // all-images view.
        settle { picker.binding.imaging.adapter!!.itemCount == 3 }
        assertEquals("图片", picker.binding.title.text.toString())

        // Confirming with nothing selected only shows a toast and leaves the picker open.
        picker.binding.next.performClick()
        settle()
        assertEquals("请选择文件", toast())
        assertFalse(picker.isFinishing)

        // Selecting three cells with a limit of 2: the third is refused with the limit toast, and
        // two stay selected.
        for (i in 0..2) {
            picker.cell(i).findViewById<View>(R.id.select).performClick()
            settle()
        }
        assertEquals("最多只能选择2个文件", toast())
        assertEquals(2, picker.selectedGraphics.size)

        picker.binding.compress.performClick()
        settle()
        assertEquals("南博会员才可使用高保真压缩功能", toast())

        // Tapping the title opens the album list; Camera holds two images, a.png and b.png.
        picker.binding.title.performClick()
        settle()
        picker.root().tap("Camera")
        settle { picker.binding.imaging.adapter!!.itemCount == 2 }
        assertEquals("Camera", picker.binding.title.text.toString())

        picker.binding.next.performClick()
        assertTrue(picker.isFinishing)
        val chosen = Picker.obtain(shadowOf(picker).resultIntent)!!
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(2, chosen.size)
        assertTrue(chosen.all { it.isExist && it.isImage && it.uriPath.startsWith("content://media/") })
    }

    @Test
    fun checkerRefusesOversizedForeignAndExtraItemsButLetsSelectedOnesGo() {
        val config = PickerConfig().apply { maxSelectable = 1; maxFileSize = 1000; mimeTypes = Mime.ofImage() }
        // Each path is built from the size, so items of different sizes have different paths.
        fun item(mime: String, size: Long) = Graphic().apply { mimeType = mime; this.size = size; path = "/x/$size" }
        val picked = listOf(item("image/png", 10))
        assertEquals(PickChecker.TOO_LARGE, PickChecker.check(item("image/png", 2000), config, emptyList(), false))
        assertEquals(PickChecker.UNSUPPORTED, PickChecker.check(item("video/mp4", 10), config, emptyList(), false))
        // An item of the right type and size is still refused once one item is picked, because the
        // limit is 1.
        assertEquals(PickChecker.LIMIT, PickChecker.check(item("image/png", 20), config, picked, false))
        // The same already-picked item gets OK when the last argument is true, even though the
        // list is full.
        assertEquals(PickChecker.OK, PickChecker.check(picked[0], config, picked, true))
    }
}
