package cn.garvibex.nabo.module.login.chippy

import cn.garvibex.nabo.module.login.LoginManager

/**
 * How the blog is given: typed in step by step, or scanned from the blog's login code.
 */
class ChooseChip(manager: LoginManager, key: String) : OptionChip(manager, key) {

    lateinit var keying: () -> Unit
    lateinit var cipher: () -> Unit

    override fun labels() = arrayOf("手动输入", "扫码登录")

    override fun choose(index: Int) = if (index == 0) keying() else cipher()
}
