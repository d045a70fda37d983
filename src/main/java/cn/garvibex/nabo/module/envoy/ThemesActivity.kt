/*
 * Shows a pull-to-refresh list of themes from the service and lets the user either activate an
 * inactive theme or edit the settings of the active one. loadThemes fills the adapter through
 * update, and each row tap opens a dialog. For an inactive theme the dialog leads to confirm and
 * then changeTheme, which reloads the list on success. For the active theme it leads to
 * callConfigTheme, which opens a form whose submit goes to saveSettings. The shared `dialog` field
 * connects the form to saveSettings, and every request except saveSettings turns the refresh
 * indicator on in onStart and off in onFinish.
 */
package cn.garvibex.nabo.module.envoy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityEnvoyThemesBinding
import cn.garvibex.nabo.databinding.PageRecycleThemeItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserEntry
import cn.garvibex.nabo.module.setting.SettingActivity
import markdown.RendererFactory
import request.KatRequest
import service.KathyService
import toast.Toaster
import util.ViewUtils
import dialog.MessageDialog

class ThemesActivity : KatActivity<ActivityEnvoyThemesBinding>() {

    /**
     * Holds the settings form opened by callConfigTheme so that saveSettings can dismiss it after
     * a successful save; it stays null until the first form is shown and is overwritten by each
     * later one.
     */
    var dialog: BrowserEntry? = null
    /**
     * Must be assigned before loadThemes runs, because loadThemes' onSuccess calls adapter.update.
     */
    lateinit var adapter: ThemesAdapter

    override fun initViews() {
        super.bindView(ActivityEnvoyThemesBinding.inflate(layoutInflater))
        binding.back.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ViewUtils.initStyle(binding.refreshRoot)
        // Pull-to-refresh reruns the same list request, which then drives the indicator through
        // its own onStart and onFinish.
        binding.refreshRoot.setOnRefreshListener { loadThemes() }
        adapter = ThemesAdapter(self)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(self).apply {
                orientation = RecyclerView.VERTICAL
            }
            setHasFixedSize(true)
            // The qualifier is needed because inside apply a bare `adapter` resolves to the
            // RecyclerView's own property, so `adapter = adapter` would assign that property to
            // itself.
            adapter = this@ThemesActivity.adapter
        }

        loadThemes()
    }

    inner class ThemesAdapter(val context: Context) :
        RecyclerView.Adapter<ThemesAdapter.ViewHolder>() {

        /**
         * One markdown renderer is built per adapter and reused for every row bind.
         */
        val statusStyle =
            RendererFactory.create(self)

        /**
         * Holds the raw items from the list request, and each non-null entry is wrapped in KatAny
         * when bound; the array is empty until the first response, so no rows show before then.
         */
        var themes: Array<Any?> = arrayOf()

        @SuppressLint("NotifyDataSetChanged")
        fun update(list: Array<Any?>) {
            // The whole array is replaced and every row is redrawn, because no diff against the
            // old list is computed.
            themes = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(
                PageRecycleThemeItemBinding.inflate(LayoutInflater.from(context), parent, false)
            )

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A null entry binds nothing, so a recycled holder keeps the text and click listener
            // from the position it last showed.
            themes[position]?.let { mapped ->
                val theme = KatAny(mapped)
                with(holder.binding) {
                    title.text = theme.toString("title")
                    // Activation is shown as a markdown task-list item, checked when the theme's
                    // "activated" field is true.
                    statusStyle.setMarkdown(
                        activated,
                        if (theme.toBoolean("activated")) " - [x] 使用中" else " - [ ] 未启用"
                    )
                    // For example, author "a", version "1.2" and description "d" give "a  •
                    // v1.2", a newline, then "d".
                    describe.text =
                        theme.toString("author") + "  •  v" + theme.toString("version") + "\n" +
                                theme.toString("description")
                }
                holder.itemView.setOnClickListener { view ->
                    val activated = theme.toBoolean("activated")
                    MessageDialog(context).apply {
                        setTitle(theme.toString("title"))
                        setMessage(theme.toString("description"))
                        // One action button: an active theme opens its config, and an inactive one
                        // goes to confirm with the theme's "name" field rather than its title.
                        addButton(if (activated) "配置" else "启用") {
                            if (activated) {
                                callConfigTheme()
                            } else {
                                theme.toString("name").let {
                                    confirm(it)
                                }
                            }
                        }
                    }.create().show()
                }
            }
        }

        fun confirm(name: String) {
            MessageDialog(context).apply {
                // When thinSetDis() is true, activation is refused and the dialog offers a way
                // into SettingActivity instead; otherwise it asks for confirmation before calling
                // changeTheme with the method "changeTheme".
                if (Katty.config.thinSetDis()) {
                    setTitle("安全限制")
                    setMessage("没有管理权限\n请在个性设置里关闭主题插件管理保险")
                    addButton("前往关闭") {
                        SettingActivity.start(self)
                    }
                    // This second button has no handler attached.
                    addButton("点错了")
                } else {
                    setTitle("启用")
                    setMessage(" - 您确定启用这个主题吗?")
                    addButton("启用") {
                        changeTheme("changeTheme", name)
                    }
                    addButton("取消")
                }
            }.create().show()
        }

        override fun getItemCount() = themes.size

        inner class ViewHolder(val binding: PageRecycleThemeItemBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Requests the active theme's configuration with the method "get" and passes the returned
     * string to a BrowserEntry form; that form's submit sends the edited data to saveSettings.
     */
    fun callConfigTheme() {
        Katty.client.fetch(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(
                hashMapOf(
                    "method" to "get",
                )
            )

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.isRefreshing = true
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                result?.let { configStr ->
                    dialog = BrowserEntry(self).apply {
                        submit = { data ->
                            saveSettings(data)
                            false
                        }
                    }.also {
                        it.showForm("设置主题", configStr)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.isRefreshing = false
            }
        }).execute()
    }

    /**
     * Sends the form data with the method "set"; on success it shows the returned message and
     * dismisses the form held in `dialog`, without touching the refresh indicator or reloading the
     * list.
     */
    fun saveSettings(settings: String) {
        Katty.client.fetch(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(
                hashMapOf(
                    "method" to "set",
                    "settings" to settings,
                )
            )

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                result?.let { Toaster.show(it) }
                dialog?.dismiss()
            }
        }).execute()
    }

    /**
     * Uses client.update rather than fetch, and on success shows the returned message and reloads
     * the list so the "activated" flags reflect the change.
     */
    fun changeTheme(method: String, theme: String) {
        Katty.client.update(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(
                hashMapOf(
                    "method" to method,
                    "themeName" to theme,
                )
            )

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.isRefreshing = true
            }

            override fun onSuccess(result: String) {
                super.onSuccess(result)
                result?.let { Toaster.show(it) }
                loadThemes()
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.isRefreshing = false
            }
        }).execute()
    }

    fun loadThemes() {
        Katty.client.list(object : KatRequest<Array<Any?>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(
                hashMapOf<String, Any>()
            )

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.isRefreshing = true
            }

            override fun onSuccess(response: Array<Any?>) {
                super.onSuccess(response)
                adapter.update(response)
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.isRefreshing = false
            }
        }).execute()
    }

    /**
     * Opens this screen from any activity with a plain explicit intent and no extras.
     */
    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ThemesActivity::class.java))
        }
    }
}
