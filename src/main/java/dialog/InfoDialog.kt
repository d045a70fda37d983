/*
 * Shows the uid read from Katty.liteuser when the views are built. Confirm copies that same text
 * to the clipboard, shows a toast and closes, while close only dismisses.
 */
package dialog

import android.content.Context
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogKatUinBinding
import cn.garvibex.nabo.katty.Katty
import toast.Toaster
import util.ClipboardUtil

/**
 * The 南博 account's number, with a button that copies it.
 */
class InfoDialog(context: Context) : BindingDialog<DialogKatUinBinding>(context) {

    override fun initViews() {
        bindView(DialogKatUinBinding.inflate(layoutInflater))
        val uid = Katty.liteuser.uid.toString()
        binding.uid.text = uid
        binding.close.setOnClickListener { dismiss() }
        binding.confirm.setOnClickListener {
            ClipboardUtil.copyText(context, uid)
            Toaster.show("已复制南博号")
            dismiss()
        }
    }
}
