/*
 * copyText puts plain text labelled "text" on the clipboard and stores null as "". readText
 * returns the first item converted to text.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    fun copyText(context: Context, text: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    /**
     * The clipboard's first item as text, or null when the clipboard holds nothing.
     */
    fun readText(context: Context): CharSequence? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip ?: return null
        // coerceToText also turns URI or intent items into text.
        return if (clip.itemCount == 0) null else clip.getItemAt(0).coerceToText(context)
    }
}
