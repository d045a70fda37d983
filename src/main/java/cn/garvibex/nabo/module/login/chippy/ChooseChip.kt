package cn.garvibex.nabo.module.login.chippy

import cn.garvibex.nabo.module.login.LoginManager

/**
 * How the blog is given: typed in step by step, or scanned from the blog's login code.
 */
class ChooseChip(manager: LoginManager, key: String) : OptionChip(manager, key) {

    lateinit var manual: () -> Unit
    lateinit var scan: () -> Unit

    override fun labels() = arrayOf("手动输入", "扫码登录")

    /**
     * Index 0 means manual entry; any other index starts a scan.
     */
    override fun choose(index: Int) = if (index == 0) manual() else scan()
}
