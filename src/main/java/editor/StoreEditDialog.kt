/*
 * Fills the fields from the given StoreItem when constructed and writes them back into that same
 * object on confirm, so the caller sees the changes through its own reference. Every field is
 * trimmed. The alias is the only required field: an empty alias shows a toast and leaves both the
 * dialog open and the item untouched.
 */
package editor

import android.app.Activity
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogEditStoreBinding
import model.StoreItem
import toast.Toaster

/**
 * Edits an image bed's fields; confirming writes them into the item and runs the confirm action.
 */
class StoreEditDialog(activity: Activity, private val store: StoreItem) : BindingDialog<DialogEditStoreBinding>(activity) {

    private var confirm: (() -> Unit)? = null

    override fun initViews() {
        bindView(DialogEditStoreBinding.inflate(layoutInflater))
    }

    init {
        binding.alias.setText(store.alias)
        binding.id.setText(store.id)
        binding.key.setText(store.key)
        binding.bucket.setText(store.bucket)
        binding.region.setText(store.region)
        binding.domain.setText(store.domain)
        binding.address.setText(store.address)
        binding.route.setText(store.route)
        binding.button.setOnClickListener {
            val alias = binding.alias.text.toString().trim()
            // Checked before any assignment, so a rejected confirm changes nothing in store.
            if (alias.isEmpty()) {
                Toaster.show("必须输入名称")
                return@setOnClickListener
            }
            store.alias = alias
            store.id = binding.id.text.toString().trim()
            store.key = binding.key.text.toString().trim()
            store.bucket = binding.bucket.text.toString().trim()
            store.region = binding.region.text.toString().trim()
            store.domain = binding.domain.text.toString().trim()
            store.address = binding.address.text.toString().trim()
            store.route = binding.route.text.toString().trim()
            // Closes before the confirm action, which runs only after all eight fields are
            // written.
            dismiss()
            confirm?.invoke()
        }
    }

    /**
     * Returns the dialog for chaining; a later call replaces the action.
     */
    fun onConfirm(action: () -> Unit): StoreEditDialog {
        confirm = action
        return this
    }
}
