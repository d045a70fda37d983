/*
 * Wraps a BindingDialog around the input layout and exposes chained setters that write straight
 * into its views. Each button call inflates one more button into the button group, in call order.
 * The positive button hands the field's text to its action and closes only on true. The negative
 * button always closes before running its optional action. Title and message start hidden until
 * they are set to non-empty text.
 */
package dialog

import android.content.Context
import android.text.InputType
import android.view.View
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogAlertButtonBinding
import cn.garvibex.nabo.databinding.DialogAlertInputBinding

/**
 * Input dialog: a title, a message, one text field and buttons; the positive action gets the text
 * and keeps the dialog open by answering false.
 */
class InputDialog(val context: Context) {

    private val dialog = object : BindingDialog<DialogAlertInputBinding>(context) {
        override fun initViews() {
            bindView(DialogAlertInputBinding.inflate(layoutInflater))
        }
    }

    val binding: DialogAlertInputBinding
        get() = dialog.binding

    init {
        setTitle(null)
        setMessage(null)
    }

    fun setTitle(title: String?): InputDialog {
        binding.title.text = title
        // Null and empty both hide the view, so an unset title leaves no blank row.
        binding.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setMessage(message: String?): InputDialog {
        binding.message.text = message
        binding.message.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setText(text: String?): InputDialog {
        binding.edit.setText(text)
        // Puts the cursor at the end of the new text, for example after all 5 characters of
        // "hello".
        binding.edit.setSelection(binding.edit.text.length)
        return this
    }

    fun setHint(hint: String?): InputDialog {
        binding.edit.hint = hint
        return this
    }

    fun setMultiLine(multiLine: Boolean): InputDialog {
        // Multi-line adds the multi-line flag to plain text input; single-line keeps just
        // TYPE_CLASS_TEXT.
        binding.edit.inputType = InputType.TYPE_CLASS_TEXT or
                if (multiLine) InputType.TYPE_TEXT_FLAG_MULTI_LINE else 0
        binding.edit.isSingleLine = !multiLine
        return this
    }

    fun setPositive(label: String, action: (String) -> Boolean): InputDialog =
        button(label) { if (action(binding.edit.text.toString())) dialog.dismiss() }

    fun setNegative(label: String, action: (() -> Unit)? = null): InputDialog = button(label) {
        dialog.dismiss()
        action?.invoke()
    }

    private fun button(label: String, click: () -> Unit): InputDialog {
        // Inflated with attachToRoot false and then added by hand, so each call appends exactly
        // one more button to the group.
        val button = DialogAlertButtonBinding.inflate(dialog.layoutInflater, binding.buttonGroup, false)
        button.buttonTitle.text = label
        button.buttonRoot.setOnClickListener { click() }
        binding.buttonGroup.addView(button.root)
        return this
    }

    fun setCancelable(flag: Boolean): InputDialog {
        dialog.setCancelable(flag)
        return this
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
