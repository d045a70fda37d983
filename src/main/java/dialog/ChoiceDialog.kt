/*
 * Builds a platform single-choice alert from values the setters collect; each setter returns the
 * same instance for chaining, and show reads the title, items and cancel flag once, so later
 * changes to those don't reach an open dialog. The checked row is tracked in selected as the user
 * taps. The positive button's handler is attached after the dialog is shown, so a click can leave
 * it open.
 */
package dialog

import android.app.AlertDialog
import android.content.Context

/**
 * Single-choice list; the positive action gets the checked index and keeps the dialog open by
 * answering false.
 */
class ChoiceDialog(val context: Context) {

    private var title: String? = null
    private var message: String? = null
    private var items: Array<String> = emptyArray()
    private var selected = 0
    private var cancelable = true
    private var positive: Pair<String, (Int) -> Boolean>? = null

    fun setTitle(title: String?): ChoiceDialog = apply { this.title = title }

    fun setMessage(message: String?): ChoiceDialog = apply { this.message = message }

    fun setItems(items: Array<String>): ChoiceDialog = apply { this.items = items }

    fun setSelected(index: Int): ChoiceDialog = apply { selected = index }

    fun setCancelable(flag: Boolean): ChoiceDialog = apply { cancelable = flag }

    fun setPositive(label: String, action: (Int) -> Boolean): ChoiceDialog = apply { positive = label to action }

    fun show() {
        // The title falls back to the message, because the builder is given no separate message.
        val builder = AlertDialog.Builder(context)
            .setTitle(title ?: message)
            .setCancelable(cancelable)
            .setSingleChoiceItems(items, selected) { _, which -> selected = which }
        // The button is registered with a null listener only so that it exists. The real handler
        // is attached after show, because AlertDialog's own button handling dismisses on every
        // click.
        positive?.let { builder.setPositiveButton(it.first, null) }
        val dialog = builder.create()
        dialog.show()
        // getButton only returns the button once the dialog has been shown, so this has to follow
        // dialog.show().
        positive?.let { (_, action) ->
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                if (action(selected)) dialog.dismiss()
            }
        }
    }
}
