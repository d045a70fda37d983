package usermenu

import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.group.GroupAdapter
import dialog.MessageDialog

/**
 * The menu of one stored login: switch to it, or manage it.
 */
class UserMenuDialog(private val adapter: GroupAdapter, private val user: UserModel) {

    fun show() {
        // The title falls back to the login name when the nickname is blank; the message shows the
        // blog address.
        MessageDialog(adapter.getActivity())
            .setTitle(user.nickname.ifBlank { user.name })
            .setMessage(user.baseUrl)
            .addButton("切换账户") { adapter.switchUser(user) }
            .addButton("账户管理") { adapter.showManageDialog(user) }
            .show()
    }
}
