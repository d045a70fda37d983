package cn.garvibex.nabo.module.login

import androidx.annotation.IdRes
import cn.garvibex.nabo.module.login.chippy.Chippy

/**
 * The login wizard's steps, one chip at a time in the container, in the order they were made.
 */
class LoginManager(private val activity: LoginActivity, @IdRes private val container: Int) {

    private val chips = ArrayList<Chippy<*>>()
    /**
     * The index is -1 until showFirst, and current is null until then.
     */
    private var index = -1

    val current: Chippy<*>?
        get() = chips.getOrNull(index)

    fun add(chip: Chippy<*>) {
        chips.add(chip)
    }

    fun showFirst() = show(0)

    fun next() {
        // On the last chip this does nothing.
        if (index + 1 < chips.size) show(index + 1)
    }

    /**
     * Goes to the previous chip; false on the first one.
     */
    fun back(): Boolean {
        if (index <= 0) return false
        show(index - 1)
        return true
    }

    fun showNotice(msg: String) {
        current?.notice(msg)
    }

    /**
     * The answers given before this chip.
     */
    fun answers(chip: Chippy<*>): String =
        chips.take(chips.indexOf(chip)).map { it.hint }.filter { it.isNotBlank() }.joinToString("  ›  ")

    private fun show(position: Int) {
        index = position
        // The index is set before the commit so current already points at the new chip. commitNow
        // runs the replace synchronously.
        activity.supportFragmentManager.beginTransaction().replace(container, chips[position]).commitNow()
    }
}
