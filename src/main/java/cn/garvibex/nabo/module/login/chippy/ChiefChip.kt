package cn.garvibex.nabo.module.login.chippy

import cn.garvibex.nabo.module.login.LoginManager

/**
 * Who logs in: the owner of a blog (true) or a local account on this phone (false).
 */
class ChiefChip(manager: LoginManager, key: String) : OptionChip(manager, key) {

    lateinit var callback: (Boolean) -> Unit

    override fun labels() = arrayOf("独立博客", "本地创作")

    /**
     * The first label means a blog owner (true); the other means a local account (false).
     */
    override fun choose(index: Int) = callback(index == 0)
}
