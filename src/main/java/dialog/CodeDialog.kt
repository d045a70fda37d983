/*
 * Binds the code-edit layout and routes its two buttons to callbacks the caller supplies. The
 * confirm callback gets the name field, the code field and the code field's selection end, which
 * is what the model stores as type. Each callback answers whether its action is done. The dialog
 * closes itself only when that answer is true and setAutoDismiss(true) was called, and a missing
 * callback counts as done. setCodeModel fills the fields back in and restores the cursor.
 */
package dialog

import android.content.Context
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogEditCodeBinding
import model.CodeModel

/**
 * Adds or edits a short code: its name, its text, and the cursor position inside the text (where
 * the cursor stands in the text field on confirm). In edit mode the negative button deletes.
 */
class CodeDialog(context: Context) : BindingDialog<DialogEditCodeBinding>(context) {

    private var autoDismiss = false
    private var confirm: ((name: String, code: String, type: Int) -> Boolean)? = null
    private var negative: (() -> Boolean)? = null

    override fun initViews() {
        bindView(DialogEditCodeBinding.inflate(layoutInflater))
        binding.title.text = "新增短代码"
        binding.text.text = " - 确定时内容框里光标所在的位置, 就是插入短代码后光标的位置"
        binding.btn.setOnClickListener {
            val code = binding.edit2.text.toString()
            // The third argument is the cursor position. For example, with code "abcd" and the
            // cursor after "ab", type is 2.
            val done = confirm?.invoke(binding.edit1.text.toString(), code, binding.edit2.selectionEnd) ?: true
            if (done && autoDismiss) dismiss()
        }
        binding.close.setOnClickListener {
            val done = negative?.invoke() ?: true
            if (done && autoDismiss) dismiss()
        }
    }

    fun setAutoDismiss(auto: Boolean) {
        autoDismiss = auto
    }

    fun setEditMode(edit: Boolean) {
        binding.title.text = if (edit) "编辑短代码" else "新增短代码"
        binding.closeText.text = if (edit) "删除" else "取消"
    }

    fun setCodeModel(model: CodeModel) {
        binding.edit1.setText(model.name)
        binding.edit2.setText(model.code)
        // The stored position is clamped to the text length, so setSelection cannot go out of
        // range. A type of 9 on a 4-character code puts the cursor at 4, and a negative type puts
        // it at 0.
        binding.edit2.setSelection(model.type.coerceIn(0, model.code.length))
    }

    fun setOnConfirmListener(listener: (name: String, code: String, type: Int) -> Boolean) {
        confirm = listener
    }

    fun setOnNegativeListener(listener: () -> Boolean) {
        negative = listener
    }
}
