package cn.garvibex.nabo.login

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowDialog

/** The visible views under this one that show exactly the text, in layout order. */
fun View.withText(text: String): List<View> {
    // A hidden view hides its whole subtree, so a tap never lands on text the user can't see.
    if (visibility != View.VISIBLE) return emptyList()
    // A matching TextView is returned without looking further down.
    if (this is TextView && this.text.toString() == text) return listOf(this)
    if (this !is ViewGroup) return emptyList()
    return (0 until childCount).flatMap { getChildAt(it).withText(text) }
}

/** Taps the n-th view showing the text, as a finger would: on its nearest clickable ancestor. */
fun View.tap(text: String, n: Int = 0) {
    // Taps outside the matches, such as n = -1 for no match, fail with this message.
    var view = withText(text).getOrNull(n) ?: throw AssertionError("nothing shows \"$text\"")
    // If no ancestor is clickable, the cast fails once the climb passes the decor view.
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** Taps the dialog's last view showing the text: its button rather than a title of the same words. */
fun Dialog.tap(text: String) = window!!.decorView.let { it.tap(text, it.withText(text).size - 1) }

/** Every visible text under this view, joined by new lines. */
fun View.texts(): String {
    if (visibility != View.VISIBLE) return ""
    if (this is TextView) return text.toString()
    if (this !is ViewGroup) return ""
    // Empty texts of children leave blank lines in the middle; trim only removes them at the ends.
    return (0 until childCount).joinToString("\n") { getChildAt(it).texts() }.trim()
}

fun Dialog.texts() = window!!.decorView.texts()

/** The dialog on top, if it shows. */
fun showing(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The visible views under this one with the id, in layout order. */
fun View.withId(id: Int): List<View> {
    if (visibility != View.VISIBLE) return emptyList()
    // A group carrying the id is listed before matches inside it.
    val mine = if (this.id == id) listOf(this) else emptyList()
    if (this !is ViewGroup) return mine
    return mine + (0 until childCount).flatMap { getChildAt(it).withId(id) }
}
