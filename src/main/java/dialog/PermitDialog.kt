package dialog

import android.app.Activity
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogPermitBinding

/**
 * Says why a permission is asked before the system asks; onResult gets whether the user agreed.
 */
class PermitDialog(activity: Activity, describe: String, private val onResult: (Boolean) -> Unit) :
    BindingDialog<DialogPermitBinding>(activity) {

    init {
        // Not cancelable, so only the two buttons end it and onResult is always called.
        setCancelable(false)
        binding.describe.text = describe
        binding.agree.setOnClickListener {
            // Dismissed before the result is passed on.
            dismiss()
            onResult(true)
        }
        binding.refuse.setOnClickListener {
            dismiss()
            onResult(false)
        }
    }

    override fun initViews() {
        bindView(DialogPermitBinding.inflate(layoutInflater))
    }
}
