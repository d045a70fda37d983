/*
 * Drives StoreActivity to add, edit and remove an image bed through its dialogs. After each step
 * it checks both the list on screen and what was persisted. choose confirms an item of the showing
 * choice dialog and lets the main thread settle. kept reads the persisted list back, so each
 * assertion on it shows what a later launch would find.
 */
package cn.garvibex.nabo.store

import android.app.AlertDialog
import android.widget.EditText
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.media.dialog
import cn.garvibex.nabo.media.dialogView
import cn.garvibex.nabo.media.rows
import cn.garvibex.nabo.media.settle
import cn.garvibex.nabo.media.tap
import cn.garvibex.nabo.media.texts
import cn.garvibex.nabo.media.toast
import cn.garvibex.nabo.module.store.ui.StoreActivity
import cn.garvibex.kat.storage.Storage
import json.KatType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import service.KathyService

class StoreTest : NaboTest() {

    /**
     * Reads the list stored under the alias "store" in the "core" storage, maps each entry to its
     * "alias" value, and gives an empty list when nothing is stored.
     */
    private fun kept(): List<String> = Storage(KathyService.receiver, "core").alias("store")
        .explore { KatType.toList(it) }.orEmpty().map { KatType.toMap(it)["alias"].toString() }

    /**
     * Clicks the item at index in the showing choice dialog, then confirms with the positive
     * button.
     */
    private fun choose(index: Int) {
        val choice = dialog() as AlertDialog
        shadowOf(choice).clickOnItem(index)
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    @Test
    fun bedsAreAddedByTypeEditedAndRemovedAndKept() {
        val store = Robolectric.buildActivity(StoreActivity::class.java).setup().get()
        store.binding.addBtn.performClick()
        // The type at index 4 is refused with a toast. The next choose finds a choice dialog again
        // and takes index 6, which opens the address form.
        choose(4)
        assertEquals("七牛签名目前存在问题", toast())
        choose(6)
        dialogView().findViewById<EditText>(R.id.address).setText("http://127.0.0.1:1/")
        dialogView().findViewById<EditText>(R.id.domain).setText("https://img.example")
        dialogView().findViewById<android.view.View>(R.id.button).performClick()
        // The new row only appears after settling, with the alias SMMS图床1 shown beside the type
        // name SMMS图床.
        settle { store.binding.recyclerView.rows().any { "SMMS图床1" in it.texts() } }
        assertTrue(store.binding.recyclerView.rows()[0].texts().containsAll(listOf("SMMS图床", "SMMS图床1")))
        assertEquals(listOf("SMMS图床1"), kept())

        store.binding.recyclerView.rows()[0].performClick()
        dialogView().tap("编辑")
        dialogView().findViewById<EditText>(R.id.alias).setText("图床")
        dialogView().findViewById<android.view.View>(R.id.button).performClick()
        settle { store.binding.recyclerView.rows()[0].texts().contains("图床") }
        assertEquals(listOf("图床"), kept())

        store.binding.recyclerView.rows()[0].performClick()
        dialogView().tap("移除")
        dialogView().tap("确定")
        // Removal is checked twice: in storage and in the activity's own item list.
        assertTrue(kept().isEmpty())
        assertTrue(store.stores.items.isEmpty())
    }
}
