/*
 * Exposes each text field of the friend-link layout as a property. Reading trims whitespace and
 * writing sets the raw text, so a value written as " x " reads back as "x". The confirm button
 * only calls the given action, which has to dismiss the dialog itself if it should close.
 */
package editor

import android.app.Activity
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogEditFriendBinding

/**
 * Edits a friend link; the confirm action decides whether the dialog closes.
 */
class FriendEditDialog(activity: Activity) : BindingDialog<DialogEditFriendBinding>(activity) {

    override fun initViews() {
        bindView(DialogEditFriendBinding.inflate(layoutInflater))
    }

    var name: String
        get() = binding.name.text.toString().trim()
        set(value) = binding.name.setText(value)
    var link: String
        get() = binding.link.text.toString().trim()
        set(value) = binding.link.setText(value)
    var image: String
        get() = binding.image.text.toString().trim()
        set(value) = binding.image.setText(value)
    var intro: String
        get() = binding.intro.text.toString().trim()
        set(value) = binding.intro.setText(value)
    var team: String
        get() = binding.team.text.toString().trim()
        set(value) = binding.team.setText(value)
    var extra: String
        get() = binding.extra.text.toString().trim()
        set(value) = binding.extra.setText(value)

    fun onConfirm(action: () -> Unit) {
        // A second call replaces the first action.
        binding.include.buttonRoot.setOnClickListener { action() }
    }
}
