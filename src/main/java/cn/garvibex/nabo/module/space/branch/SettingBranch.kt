/*
 * Lets the user edit a note's settings through dialogs and network lookups, writing each accepted
 * value into the hosting SpaceActivity's note and mirroring it into the matching text view.
 * onCreateView builds the binding and wires every button. populateFields copies the note into the
 * views, so it needs the binding to exist first. Each remote call turns the activity's loadingView
 * on in onStart and off in onFinish, and its result feeds either the note or a follow-up dialog or
 * region.
 */
package cn.garvibex.nabo.module.space.branch

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import json.KatJsonBuilder.Companion.json
import dialog.InputDialog
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.databinding.FragmentSettingBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MetaModel
import cn.garvibex.nabo.module.space.SpaceActivity
import cn.garvibex.nabo.module.space.region.ExtraRegion
import cn.garvibex.nabo.utils.showErrorMessage
import dialog.ChoiceDialog
import request.Kathy
import request.RequestTask
import request.KatRequest
import service.KathyService
import text.StringUtils
import toast.Toaster
import json.JsonUtil
import java.util.Locale

// The system re-creates the branch without arguments; it then takes the activity it is attached to.
class SettingBranch(space: SpaceActivity? = null) : Fragment() {
    /**
     * Resolved on first use: the constructor argument if given, otherwise the attached activity,
     * so a branch created without arguments must be attached before any member touches it.
     */
    private val activity: SpaceActivity by lazy { space ?: requireActivity() as SpaceActivity }

    /**
     * Assigned in onCreateView; any use before then, including from populateFields or a dialog
     * callback, throws because the property is lateinit.
     */
    lateinit var binding: FragmentSettingBinding

    fun showSlugDialog() {
        val model = spaceActivity.note

        InputDialog(spaceActivity).apply {
            setTitle("Slug")
            setMessage("Slug怎么命名比较好?\n - 尽量用短的带有关键字的与你这篇笔记相关的单词或者数字,不建议含中文")
            setText(model.slug)
            setCancelable(true)
            setPositive("确定") { slug ->
                if (slug.isEmpty()) {
                    Toaster.show("slug是不能为空的")
                    false
                } else {
                    model.slug = slug
                    // Qualified because inside apply an unqualified binding resolves to the
                    // dialog's own binding, as showOrderDialog relies on.
                    this@SettingBranch.binding.slugText.setText(slug)
                    true
                }
            }

            // The translation arrives asynchronously and updates the note and slugText, not the
            // text in this dialog.
            setNegative("自动翻译Slug") {
                if (model.title.isBlank()) {
                    Toaster.show("没有设置标题噢")
                } else {
                    translateSlug(model.title)
                }
            }

            show()
        }
    }

    // Translates the title remotely and turns the result into a lowercase, hyphen-separated slug
    fun translateSlug(title: String) {
        Katty.session.translate(object : RequestTask<String>(activity) {
            override fun onStart() {
                spaceActivity.loadingView?.setRefreshing(true)
            }

            override fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> {
                return kathy.call(json {
                    "query" to title
                })
            }

            override fun onSuccess(response: String) {
                val result = (JsonUtil.parse(response) as? Map<*, *>)?.get("trans_result")

                // A response that is not a map with a non-empty trans_result list ends here
                // silently, leaving the current slug unchanged.
                if (result !is List<*> || result.isEmpty()) return

                // Only the first translation entry's dst value is used.
                val translation = KatAny(result[0]).toString("dst")
                // Runs of whitespace collapse to one hyphen, e.g. "My  First Note" becomes
                // "my-first-note".
                val slug = translation.lowercase(Locale.getDefault()).replace("\\s+".toRegex(), replacement = "-")
                spaceActivity.note.slug = slug

                binding.slugText.setText(slug)
            }

            override fun onFinish() {
                spaceActivity.loadingView?.setRefreshing(false)
            }
        }).execute()
    }

    fun showTagsDialog() {
        InputDialog(activity).apply {
            setTitle("标签")
            setMessage(" - 多个标签则用英文逗号分隔")
            setText(spaceActivity.note.tags)
            setCancelable(true)
            setPositive("确定") {
                spaceActivity.note.tags = it
                this@SettingBranch.binding.tagText.setText(it)
                true
            }
            show()
        }
    }

    fun showTemplateDialog() {
        InputDialog(activity).apply {
            setTitle("自定义模板")
            setMessage(" - 如果你为此页面选择了一个自定义模板, 系统将按照你选择的模板文件展现它")

            // Prefilled with the note's envoy value, the same value populateFields shows in
            // templateText for pages.
            setText(spaceActivity.note.envoy)

            setCancelable(true)
            setPositive("确认") {
                Toaster.show("暂时不支持自定义")
                true
            }
            show()
        }
    }

    fun fetchCloudFieldTemplate() {
        Katty.client.noteExtra(object : KatRequest<String>(activity) {
            override fun onStart() {
                spaceActivity.loadingView?.setRefreshing(true)
            }

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(json {
                    "type" to if (spaceActivity.essay) "post" else "page"
                })
            }

            override fun onSuccess(response: String) {
                val region = ExtraRegion(spaceActivity)
                // The raw response string is handed to the region without parsing here.
                region.setContent(response)
                region.show();
            }

            override fun onError(error: Exception) {
                Toaster.show("拉取云端字段模板失败")
                // On failure an ExtraRegion is still opened, only without content, before the
                // error details are shown.
                ExtraRegion(spaceActivity).show();
                showErrorMessage(spaceActivity, error)
            }

            override fun onFinish() {
                spaceActivity.loadingView?.setRefreshing(false)
            }
        }).execute()
    }

    fun showMetaPicker() {
        Katty.client.fetchMetas(object : KatRequest<List<MetaModel>>(activity) {
            override fun onStart() {
                spaceActivity.loadingView?.setRefreshing(true)
            }

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                return kathy.call(json {
                    "length" to 10
                })
            }

            override fun onSuccess(metas: List<MetaModel>) {
                val note = spaceActivity.note
                // The last category matching the note is preselected, the first one otherwise
                var checkedIndex = 0
                val categories = Array(metas.size) {
                    val meta = metas[it]
                    // Array fills indices in order, so a later match overwrites an earlier one;
                    // with mids [3, 5, 5] and note.meta 5, checkedIndex ends at 2.
                    if (meta.mid == note.meta) checkedIndex = it
                    meta.name
                }
                ChoiceDialog(spaceActivity).apply {
                    setTitle("分类")
                    setSelected(checkedIndex)
                    setCancelable(true)
                    setPositive("确定") {
                        // Both the id and the name are stored so that the note's meta and
                        // category, and the shown categoryText, stay in step.
                        note.meta = metas[it].mid
                        note.category = categories[it]
                        binding.categoryText.setText(categories[it])
                        true
                    }
                    setItems(categories)
                }.show()
            }

            override fun onFinish() {
                spaceActivity.loadingView?.setRefreshing(false)
            }
        }).execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        // attachToRoot is false because the fragment's view is attached by the fragment framework.
        binding = FragmentSettingBinding.inflate(inflater, container, false)
        binding.apply {
            fieldsButton.setOnClickListener {
                fetchCloudFieldTemplate()
            }
            slugButton.setOnClickListener { showSlugDialog() }
            tagButton.setOnClickListener { showTagsDialog() }
            categoryButton.setOnClickListener{ showMetaPicker() }
            templateButton.setOnClickListener { showTemplateDialog() }
            orderButton.setOnClickListener { showOrderDialog() }
            passwordButton.setOnClickListener{
                // The chosen password is only echoed into passwordText here; the activity's dialog
                // handles the rest.
                spaceActivity.showPasswordDialog {
                    binding.passwordText.setText(it)
                }
            }
        }

        return binding.root
    }

    fun populateFields() {
        val note = spaceActivity.note

        // Empty strings leave the layout's existing text untouched rather than clearing it.
        note.slug.let {
            if(it.isNotEmpty()) binding.slugText.setText(it)
        }

        note.category.let {
            if (it.isNotEmpty()) binding.categoryText.setText(it)
        }

        note.tags.let {
            if(it.isNotEmpty()) binding.tagText.setText(it)
        }
        
        // The switches are only ever turned on here; any value other than 1 keeps their layout
        // default.
        if(note.allowDisc == 1) {
            binding.allowCommentSwitch.isChecked = true
        }

        if(note.allowPing == 1) {
            binding.allowPingSwitch.isChecked = true
        }

        // Posts hide the page-only layout and pages hide the post-only one; order and envoy are
        // written for pages even when empty or zero.
        if (spaceActivity.essay) {
            note.code.let {
                if (it.isNotEmpty()) binding.passwordText.setText(it)
            }

            binding.isPageLayout.visibility = View.GONE
        } else {
            binding.orderText.setText(note.order.toString())
            binding.templateText.setText(note.envoy)

            binding.isPostLayout.visibility = View.GONE
        }

        // The listeners are attached after the initial isChecked writes, so setting the starting
        // state does not write back into the note.
        binding.allowCommentSwitch.setOnCheckedChangeListener { _, isChecked ->
            note.allowDisc = if (isChecked) 1 else 0
        }

        binding.allowPingSwitch.setOnCheckedChangeListener { _, isChecked ->
            note.allowPing = if (isChecked) 1 else 0
        }
    }

    fun showOrderDialog() {
        InputDialog(activity).apply {
            setTitle("页面顺序")
            setMessage(" - 为你的自定义页面设定一个序列值以后, 能够使得它们按此值从小到大排列")
            setText(spaceActivity.note.order.toString())
            setCancelable(true)
            // Unqualified binding here is the dialog's, so this makes its edit field numeric.
            binding.edit.inputType = InputType.TYPE_CLASS_NUMBER
            setPositive("确认") { text ->
                // Non-numeric text, or a number past Int's range, returns false and keeps the dialog
                // open without any message.
                if(StringUtils.isNumeric(text) && text.toIntOrNull() != null) {
                    val order = text.toInt().also { value ->
                        if (value < 0) {
                            Toaster.show("必须设置在 0 ~ ∞ 范围内")
                            // The labeled return leaves only the positive lambda, with false, so
                            // the dialog stays open after the toast.
                            return@setPositive false
                        }
                    }

                    spaceActivity.note.order = order

                    // The typed text is shown as entered, so "007" displays as "007" while order
                    // is stored as 7.
                    this@SettingBranch.binding.orderText.setText(text)
                    true
                } else false
            }
            show()
        }
    }

    /**
     * Exposes the same lazily resolved activity used throughout, for code that needs the host.
     */
    val spaceActivity: SpaceActivity
        get() = activity

}
