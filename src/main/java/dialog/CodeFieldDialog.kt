/*
 * Collects a named custom field whose type is chosen by cycling through a fixed list. The type
 * index lives in the dialog and starts at str. The positive and negative buttons are only wired by
 * their setters, and each closes the dialog only when its listener answers true.
 */
package dialog

import android.content.Context
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogEditCodeFieldBinding

/**
 * Asks for a custom field: its name, its value and its type (tap the type line to switch).
 */
class CodeFieldDialog(context: Context) : BindingDialog<DialogEditCodeFieldBinding>(context) {

    private var type = 0

    override fun initViews() {
        bindView(DialogEditCodeFieldBinding.inflate(layoutInflater))
        binding.title.text = "自定义字段"
        showType()
        binding.text.setOnClickListener {
            // Wraps around in order str, int, float, then str again; from float the index goes (2
            // + 1) % 3 = 0.
            type = (type + 1) % types.size
            showType()
        }
    }

    private fun showType() {
        binding.text.text = "字段类型: ${types[type]} (点击切换)"
    }

    fun setNegativeButton(label: String, listener: () -> Boolean) {
        binding.closeText.text = label
        binding.close.setOnClickListener { if (listener()) dismiss() }
    }

    fun setPositiveButton(label: String, listener: (name: String, value: String, type: String) -> Boolean) {
        binding.btnText.text = label
        binding.btn.setOnClickListener {
            // The listener gets the type's name, not its index.
            if (listener(binding.edit1.text.toString(), binding.edit2.text.toString(), types[type])) dismiss()
        }
    }

    companion object {
        private val types = arrayOf("str", "int", "float")
    }
}
