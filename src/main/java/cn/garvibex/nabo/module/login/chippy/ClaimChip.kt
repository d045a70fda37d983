/*
 * Collects one text answer for a login step and passes it to a callback that the caller supplies.
 * inflateBinding builds the view and uses passwordMode to decide whether the input is masked. Both
 * the Enter key and the confirm button call submit, which hides the soft keyboard and passes the
 * current input text to callback.
 */
package cn.garvibex.nabo.module.login.chippy

import android.content.Context
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import cn.garvibex.nabo.databinding.FragmentChipClaimBinding
import cn.garvibex.nabo.module.login.LoginManager

class ClaimChip(
    manager: LoginManager,key: String
) : Chippy<FragmentChipClaimBinding>(manager,key) {
    /**
     * This is read only inside inflateBinding, so it must be set before the binding is inflated;
     * changing it later does not mask an input that already exists.
     */
    var passwordMode = false
    /**
     * This must be assigned before submit first runs; otherwise reading the uninitialized lateinit
     * property throws.
     */
    lateinit var callback:(String)->Unit
    override fun showMessage(msg: String, duration: Long) {
        displayMessage(binding.notice,msg,duration)
    }

    override fun refresh() {
        bindAncestor(binding.ancestor)
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentChipClaimBinding {
        val claim = FragmentChipClaimBinding.inflate(inflater,viewGroup,false)
        claim.input.apply {
            if(passwordMode){
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Only the Enter key-down event is consumed, so the key-up of the same press returns
            // false and submit runs once per press.
            setOnKeyListener { view, keyCode, event ->
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                    submit(view)
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
        claim.confirm.setOnClickListener {
            // 收起软键盘
            submit(it)
        }
        bindQuestion(claim.current)
        return claim
    }

    fun submit(view:View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if(imm != null && imm.isActive) {
            imm.hideSoftInputFromWindow(view.applicationWindowToken, 0)
        }
        callback(binding.input.text.toString())
    }
}
