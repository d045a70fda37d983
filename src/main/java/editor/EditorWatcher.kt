package editor

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.noties.markwon.editor.MarkwonEditor
import io.noties.markwon.editor.MarkwonEditorTextWatcher
import java.util.concurrent.ExecutorService

/**
 * Highlights the Markdown of an EditText as it changes, rendering in the background; between
 * beginBatch and endBatch the edits are only highlighted once, when the batch ends.
 */
class EditorWatcher(
    editor: MarkwonEditor,
    executor: ExecutorService,
    private val editText: EditText
) : TextWatcher {

    private val watcher = MarkwonEditorTextWatcher.withPreRender(editor, executor, editText)
    /**
     * Depth of nested batches; highlighting waits until it is back at zero.
     */
    private var batch = 0

    fun beginBatch() {
        batch++
    }

    fun endBatch() {
        // An extra endBatch does not go below zero. Reaching zero highlights the current text
        // once.
        if (batch > 0) batch--
        if (batch == 0) watcher.afterTextChanged(editText.text)
    }

    /**
     * Forwarded even inside a batch; only afterTextChanged is held back.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        watcher.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        watcher.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable) {
        if (batch == 0) watcher.afterTextChanged(s)
    }
}
