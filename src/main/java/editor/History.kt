/*
 * Registers itself as a watcher when constructed and turns each text change into an Edit.
 * beforeTextChanged captures the replaced text, and onTextChanged pairs it with the new text. undo
 * replays an edit backwards and moves it to the redo stack; redo replays it forward and moves it
 * back. While replaying, the watcher ignores its own changes, and any fresh edit clears the redo
 * stack.
 */
package editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Undo and redo for an EditText: every change is kept as the text it replaced and the text that
 * replaced it, at its position.
 */
class History(private val editText: EditText) : TextWatcher {

    private class Edit(val start: Int, val before: CharSequence, val after: CharSequence)

    private val undos = ArrayList<Edit>()
    private val redos = ArrayList<Edit>()
    /**
     * Holds the replaced text between the two watcher callbacks of one change.
     */
    private var before: CharSequence = ""
    private var replaying = false

    init {
        editText.addTextChangedListener(this)
    }

    fun undo() {
        val edit = undos.removeLastOrNull() ?: return
        replay(edit.start, edit.after, edit.before)
        redos.add(edit)
    }

    fun redo() {
        val edit = redos.removeLastOrNull() ?: return
        replay(edit.start, edit.before, edit.after)
        undos.add(edit)
    }

    private fun replay(start: Int, remove: CharSequence, insert: CharSequence) {
        replaying = true
        try {
            // For example, undoing the typing of "ab" at 3 removes 2 characters from position 3,
            // inserts the old text there, and puts the cursor after what was inserted.
            editText.text.replace(start, start + remove.length, insert)
            editText.setSelection(start + insert.length)
        } finally {
            // Reset in finally even if replace throws, so a failed replay does not leave recording
            // switched off.
            replaying = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // toString keeps the plain text without spans.
        if (!replaying) before = s.subSequence(start, start + count).toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (replaying) return
        undos.add(Edit(start, this.before, s.subSequence(start, start + count).toString()))
        // A new edit branches away from the undone ones, so they can no longer be redone.
        redos.clear()
    }

    override fun afterTextChanged(s: Editable) {}
}
