/*
 * Follows the same wrapper shape as InputDialog, minus the text field. Chained setters write into
 * the bound views, and each addButton appends one button that closes the dialog before running its
 * optional action. create hands out the underlying dialog so callers can use the platform Dialog
 * API on it directly.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogAlertBinding
import cn.garvibex.nabo.databinding.DialogAlertButtonBinding

/**
 * Alert with a title, a message and any number of buttons; a button runs its action and closes.
 */
class MessageDialog(val context: Context) {

    private val dialog = object : BindingDialog<DialogAlertBinding>(context) {
        override fun initViews() {
            bindView(DialogAlertBinding.inflate(layoutInflater))
        }
    }

    /**
     * Hides the title and message rows until they are set to non-empty text.
     */
    init {
        setTitle(null)
        setMessage(null)
    }

    fun setTitle(title: String?): MessageDialog {
        dialog.binding.title.text = title
        dialog.binding.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMessage(message: String?): MessageDialog {
        dialog.binding.message.text = message
        dialog.binding.message.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun addButton(label: String, action: (() -> Unit)? = null): MessageDialog {
        val button = DialogAlertButtonBinding.inflate(dialog.layoutInflater, dialog.binding.buttonGroup, false)
        button.buttonTitle.text = label
        button.buttonRoot.setOnClickListener {
            // Dismisses first, so the action runs after this dialog has started closing; a null
            // action just closes it.
            dialog.dismiss()
            action?.invoke()
        }
        dialog.binding.buttonGroup.addView(button.root)
        return this
    }

    /**
     * Adds a button with no action, which only closes the dialog.
     */
    fun addOkButton(label: String): MessageDialog = addButton(label)

    fun setCancelable(flag: Boolean): MessageDialog {
        dialog.setCancelable(flag)
        return this
    }

    fun create(): Dialog = dialog

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
