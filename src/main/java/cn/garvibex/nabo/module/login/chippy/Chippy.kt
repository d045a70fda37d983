package cn.garvibex.nabo.module.login.chippy

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import cn.garvibex.nabo.databinding.FragmentChipQuestionBinding
import cn.garvibex.nabo.module.login.LoginManager

/**
 * One step of the login wizard: a question (title, description), the answers so far, its own
 * input, and a notice line. Made chips join their manager in order.
 */
abstract class Chippy<B : ViewBinding>(val manager: LoginManager, val key: String) : Fragment() {

    var title = ""
    var description = ""

    /**
     * The answer given here, shown above the later chips.
     */
    var hint = ""

    lateinit var binding: B

    /**
     * Only the latest message waiting for the view is kept.
     */
    private var pending: String? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        // The chip registers before subclass fields are set; add only stores the reference.
        @Suppress("LeakingThis")
        manager.add(this)
    }

    abstract fun showMessage(msg: String, duration: Long)

    abstract fun refresh()

    abstract fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refresh()
        // A held message is shown without a timeout once the view exists.
        pending?.let { showMessage(it, 0) }
        pending = null
    }

    /**
     * Shows the message now, or once the chip's view is there.
     */
    fun notice(msg: String) {
        if (view == null) pending = msg else showMessage(msg, 0)
    }

    /**
     * Shows the message in the notice view; a positive duration clears it after that many ms.
     */
    fun displayMessage(view: TextView, msg: String, duration: Long) {
        view.text = msg
        // Cancels an earlier timed clear, so an old timer cannot blank a newer message. The
        // handler is per chip, so only this chip's posts are removed.
        handler.removeCallbacksAndMessages(null)
        if (duration > 0) handler.postDelayed({ view.text = "" }, duration)
    }

    fun bindAncestor(view: View) {
        val answers = manager.answers(this)
        (view as TextView).text = answers
        // Hidden on the first chip and when every earlier hint is blank.
        view.visibility = if (answers.isEmpty()) View.GONE else View.VISIBLE
    }

    fun bindQuestion(question: FragmentChipQuestionBinding) {
        question.questionText.text = title
        question.describeText.text = description
        // A blank description takes no space.
        question.describeText.visibility = if (description.isBlank()) View.GONE else View.VISIBLE
    }
}
