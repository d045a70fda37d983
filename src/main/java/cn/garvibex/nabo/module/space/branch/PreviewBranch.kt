/*
 * Shows the editor's content as rendered Markdown. The fragment keeps its inflated binding, and
 * renderPreview reads a CreateBranch's content and renders it through Markwon into that binding.
 */
package cn.garvibex.nabo.module.space.branch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import cn.garvibex.nabo.databinding.FragmentPreviewBinding
import toast.Toaster
import io.noties.markwon.Markwon

class PreviewBranch : Fragment() {
    private var binding: FragmentPreviewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {
        val binding = FragmentPreviewBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    fun setBinding(binding: FragmentPreviewBinding) {
        this.binding = binding
    }

    fun renderMarkdown(markwon: Markwon, content: String) {
        // Does nothing while no view has been created, since the binding is still null.
        binding?.let {
            markwon.setMarkdown(it.markdownText, content)
        }
    }

    companion object {
        fun renderPreview(preview: PreviewBranch, editor: CreateBranch, markwon: Markwon) {
            // Any exception from reading or rendering is logged and reported with a toast instead
            // of being rethrown.
            try {
                preview.renderMarkdown(markwon, editor.content!!)
            } catch (e: Exception) {
                e.printStackTrace()
                Toaster.show("Markdown渲染失败")
            }
        }
    }
}
