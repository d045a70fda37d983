/*
 * A wizard step whose options are set at run time. A tap hands callback the label and its
 * position; for example, the second option gives Item(label, 1).
 */
package cn.garvibex.nabo.module.login.chippy

import cn.garvibex.nabo.module.login.LoginManager

/**
 * One answer out of the options.
 */
class ChoiceChip(manager: LoginManager, key: String) : OptionChip(manager, key) {

    class Item(val label: String, val index: Int)

    var options: Array<String> = arrayOf()

    lateinit var callback: (Item) -> Unit

    override fun labels() = options

    override fun choose(index: Int) = callback(Item(options[index], index))
}
