/*
 * Builds the claim layout for a chip answered by tapping. The input row is hidden, and one button
 * per label is inserted just above the notice line, each calling choose with its position. Notices
 * go to the notice view, and refresh redraws only the earlier answers.
 */
package cn.garvibex.nabo.module.login.chippy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.garvibex.nabo.R
import cn.garvibex.nabo.databinding.DialogAlertButtonBinding
import cn.garvibex.nabo.databinding.FragmentChipClaimBinding
import cn.garvibex.nabo.module.login.LoginManager

/**
 * A chip answered by tapping one of its options (the claim chip's layout without the input).
 */
abstract class OptionChip(manager: LoginManager, key: String) : Chippy<FragmentChipClaimBinding>(manager, key) {

    abstract fun labels(): Array<String>

    abstract fun choose(index: Int)

    override fun showMessage(msg: String, duration: Long) {
        displayMessage(binding.notice, msg, duration)
    }

    override fun refresh() {
        bindAncestor(binding.ancestor)
    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentChipClaimBinding {
        val chip = FragmentChipClaimBinding.inflate(inflater, viewGroup, false)
        (chip.input.parent as View).visibility = View.GONE
        labels().forEachIndexed { index, label ->
            val option = DialogAlertButtonBinding.inflate(inflater, chip.root, false)
            option.root.id = R.id.button
            (option.root.layoutParams as ViewGroup.MarginLayoutParams).marginStart = chip.current.root.paddingLeft
            option.buttonTitle.text = label
            option.root.setOnClickListener { choose(index) }
            // Inserting at the notice's index each time keeps the buttons in label order, each one
            // pushing the notice down.
            chip.root.addView(option.root, chip.root.indexOfChild(chip.notice))
        }
        // The question texts are set once, at inflation.
        bindQuestion(chip.current)
        return chip
    }
}
