/*
 * Provides the editor page, a fragment that inflates the title and content fields, keeps a live
 * word count of the content and attaches a Portray editor to them. After inflation it fills the
 * fields from plain text shared into the host activity or from the activity's note, depending on
 * the activity's doing value.
 */
package cn.garvibex.nabo.module.space.branch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import cn.garvibex.nabo.databinding.FragmentEditorBinding
import cn.garvibex.nabo.module.portray.Portray
import cn.garvibex.nabo.module.space.SpaceActivity
import text.WordCounter

// The system re-creates the branch without arguments; it then takes the activity it is attached to.
class CreateBranch(activity: SpaceActivity? = null) : Fragment() {
    /**
     * Resolved on first use, which must come after the fragment is attached when no activity was
     * passed in.
     */
    val hostActivity: SpaceActivity by lazy { activity ?: requireActivity() as SpaceActivity }
    var binding: FragmentEditorBinding? = null
    var portray: Portray? = null

    /**
     * Before onCreateView the binding is null, so reading yields the text "null" and writing does
     * nothing.
     */
    var title: String
        get() = binding?.titleEdit?.text.toString()
        set(value) {
            binding?.titleEdit?.setText(value)
        }

    var content: String
        get() = binding?.contentEdit?.text.toString()
        set(value) {
            binding?.contentEdit?.setText(value)
        }

    class ContentWatcher(private val binding: FragmentEditorBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Recounts the whole content with WordCounter after each change.
            binding.stateNumText.text = WordCounter.count(s.toString()).toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        binding = FragmentEditorBinding.inflate(inflater, container, false)
        
        val contentEdit = binding!!.contentEdit
        contentEdit.requestFocus()
        // Sets the count once before the watcher is added, since the watcher only reacts to later
        // changes.
        binding!!.stateNumText.text = WordCounter.count(contentEdit.text.toString()).toString()
        contentEdit.addTextChangedListener(ContentWatcher(binding!!))

        portray = Portray(hostActivity, hostActivity.markwon, binding!!.operaLayout, binding!!.spreadList, contentEdit)

        val activity = hostActivity
        // A doing of 0 takes the share path; any other value loads the host's note.
        if (activity.doing == 0) {
            // Prefill from text shared by another app
            val intent = activity.intent
            // Only a SEND intent of type text/plain is used, and the title and content are each
            // set only when their extra is present.
            if ("android.intent.action.SEND" == intent.action && "text/plain" == intent.type) {
                val extras = intent.extras
                if (extras != null) {
                    extras.getString("android.intent.extra.TITLE")?.let {
                        binding!!.titleEdit.setText(it)
                    }
                    extras.getString("android.intent.extra.TEXT")?.let {
                        binding!!.contentEdit.setText(it)
                    }
                    // endBatchEdit on the Portray follows the prefill in both branches, after the
                    // text has been set.
                    portray?.endBatchEdit()
                }
            }
        } else {
            val note = activity.note
            binding!!.titleEdit.setText(note.title)
            binding!!.contentEdit.setText(note.content)
            portray?.endBatchEdit()
        }

        return binding!!.root
    }
}
