/*
 * Shows the plugin list for one of two sources, chosen by the string extra "intent": "typecho" for
 * plugins already on the site, or "testore" for the plugin repository. onCreate reads that key,
 * sets the title and testoreMode, then pullPlugins loads the list. In repository mode it may first
 * show a notice dialog. Each request builds a string map, sends it through Katty.client, and shows
 * the refresh spinner while it runs. Tapping a row leads through PluginsAdapter's dialogs to
 * togglePlugin, or to callPlugin and then savePluginSettings, which change or configure a plugin
 * and then reload or close the form.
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
import dialog.MessageDialog
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityEnvoyPluginsBinding
import cn.garvibex.nabo.databinding.PageRecyclePluginItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.browser.BrowserEntry
import cn.garvibex.nabo.module.setting.SettingActivity
import markdown.RendererFactory
import once.Once
import service.KathyService
import request.KatRequest
import toast.Toaster
import util.ViewUtils

/**
 * The more button restarts this screen with a new key rather than switching in place, because
 * selectedKey and testoreMode are only read in onCreate.
 */
class PluginsActivity : KatActivity<ActivityEnvoyPluginsBinding>() {
    lateinit var adapter: PluginsAdapter
    /**
     * True only when selectedKey is "testore". It decides how rows compute "installed" and whether
     * pullPlugins shows the repository notice.
     */
    var testoreMode = false
    /**
     * Holds the settings form opened by callPlugin, so that savePluginSettings can dismiss it once
     * the save succeeds.
     */
    var entry: BrowserEntry? = null
    var selectedKey = "" // Menu selected key (typecho / testore)
    /**
     * Maps each source key to its title. It is filled in onCreate and read both for the title and
     * for the more menu.
     */
    val menuItems: MutableMap<String, String> = HashMap()

    companion object {
        // The extra "intent" becomes selectedKey. A null extra leaves selectedKey as the empty
        // string.
        fun start(activity: Activity, intent: String?) {
            activity.startActivity(Intent(activity, PluginsActivity::class.java).apply {
                putExtra("intent", intent)
            })
        }
    }

    /**
     * onCreate reads binding right after super.onCreate, so this bind must already have happened
     * by then.
     */
    override fun initViews() {
        super.bindView(ActivityEnvoyPluginsBinding.inflate(layoutInflater))
        binding.back.setOnClickListener { onBackPressed() }
        binding.more.setOnClickListener {
            val dialog = MessageDialog(self)
            dialog.setTitle("插件")
            menuItems.forEach { (key, item) ->
                dialog.addButton(item) {
                    // Launches a fresh instance with the chosen key, then finishes this one so the
                    // two screens do not pile up.
                    self.startActivity(Intent(self, PluginsActivity::class.java).apply {
                        putExtra("intent", key)
                    })
                    finish()
                }
            }
            dialog.create().show()
        }
    }

    // Logic
    fun togglePlugin(plugin: KatAny, installed: Boolean, activated: Boolean, pluginName: String) {
        // "installed" chooses the source (typecho or testore) and "activated" chooses the method.
        // For example, installed=false with activated=true sends option=testore,
        // method=deactivate, plus author and zipFile, which is the delete path from the adapter.
        // On success the server's message is toasted and the list is reloaded.
        Katty.client.pluginSwitch(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val content = HashMap<String, String>().apply {
                    put("option", if (installed) "typecho" else "testore")
                    put("method", if (activated) "deactivate" else "activate")
                    // Only requests to the repository carry author and zipFile, taken from the
                    // plugin's own record.
                    if (!installed) {
                        put("author", plugin.toString("author"))
                        put("zipFile", plugin.toString("zipFile"))
                    }
                    put("pluginName", pluginName)
                }
                return kathy.call(content)
            }

            override fun onSuccess(response: String) {
                super.onSuccess(response)
                if (response != null) Toaster.show(response)
                loadPluginList()
            }

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.setRefreshing(true)
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.setRefreshing(false)
            }
        }).execute()
    }

    fun loadPluginList() {
        // Sends selectedKey as the option, and the returned array replaces everything in the
        // adapter. This runs at start, on swipe refresh, and after each toggle.
        Katty.client.pluginList(object : KatRequest<Array<Any?>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val content = HashMap<String, String>().apply {
                    put("option", selectedKey)
                }
                return kathy.call(content)
            }

            override fun onSuccess(response: Array<Any?>) {
                super.onSuccess(response)
                adapter.setItems(response)
            }

            override fun onStart() {
                super.onStart()
                binding.refreshRoot.setRefreshing(true)
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshRoot.setRefreshing(false)
            }
        }).execute()
    }

    fun callPlugin(name: String) {
        // Asks the server for the plugin's settings with method=get. The response string is handed
        // to BrowserEntry.showForm as the form's content.
        Katty.client.pluginOption(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val struct = HashMap<String, String>().apply {
                    put("method", "get")
                    put("pluginName", name)
                }
                return kathy.call(struct)
            }

            override fun onSuccess(response: String) {
                super.onSuccess(response)
                // A null response opens no form and leaves entry unchanged.
                response ?: return
                entry = BrowserEntry(self).apply {
                    // Form submission sends the entered data straight to savePluginSettings under
                    // the same plugin name.
                    submit = { data ->
                        savePluginSettings(name, data)
                        false
                    }
                }
                entry?.showForm("设置插件", response)
            }
        }).execute()
    }

    fun savePluginSettings(name: String, settings: String) {
        // Stores the form data with method=set. On success it toasts the reply and closes the form
        // kept in entry.
        Katty.client.pluginOption(object : KatRequest<String>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val struct = HashMap<String, String>().apply {
                    put("method", "set")
                    put("pluginName", name)
                    put("settings", settings)
                }
                return kathy.call(struct)
            }

            override fun onSuccess(response: String) {
                super.onSuccess(response)
                if (response != null) Toaster.show(response)
                entry?.dismiss()
            }
        }).execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Menu items
        menuItems["typecho"] = "插件管理"
        menuItems["testore"] = "插件仓库"
        // Handle intent
        intent.getStringExtra("intent")?.let { selectedKey = it }
        // Set title
        binding.apply {
            // An empty or unknown key yields a null title and leaves testoreMode false, so the
            // screen falls back to the typecho path.
            title.text = menuItems[selectedKey]
            testoreMode = "testore" == selectedKey
        }
        // Swipe layout
        ViewUtils.initStyle(binding.refreshRoot)
        // Swipe refresh reloads directly and never goes back through the repository notice in
        // pullPlugins.
        binding.refreshRoot.setOnRefreshListener { loadPluginList() }
        // Recycler view
        adapter = PluginsAdapter(self)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(self).apply { orientation = RecyclerView.VERTICAL }
            // Item count changes do not resize the list view itself, which lets RecyclerView skip
            // relayout of its parent.
            setHasFixedSize(true)
            adapter = this@PluginsActivity.adapter
        }
        // Post
        pullPlugins()
    }

    /**
     * Outside repository mode the list loads at once. Otherwise a Once.Task decides between allow,
     * which shows the notice, and deny, which loads directly.
     */
    fun pullPlugins() {
        if (!this.testoreMode) {
            loadPluginList()
            return
        }
        val testoreVersion = "1.1.5"
        // The task key embeds testoreVersion, for example "pluginTeStore_1.1.5", so changing the
        // version gives a new key.
        object : Once.Task("pluginTeStore_$testoreVersion") {
            override fun allow() {
                MessageDialog(self).apply {
                    setTitle("使用事项")
                    setMessage("使用前你需要安装 TeStore 插件仓库\n - 当前兼容 TeStore 版本: v$testoreVersion\n - 南博一般只兼容最新版的 TeStore")
                    addButton("我已安装最新版") {
                        // done() is called only from this button; the other two buttons do not
                        // call it.
                        done()
                        loadPluginList()
                    }
                    addButton("安装插件仓库") {
                        BrowserActivity.openLink(self, "https://app.example/docs/#/plugin")
                    }
                    // Cancelling closes the whole screen without loading anything.
                    addButton("取消") { self.finish() }
                    show()
                }
            }

            override fun deny() {
                loadPluginList()
            }
        }
    }

    /**
     * Inner class, so it reads the activity's testoreMode and calls its request methods directly.
     */
    inner class PluginsAdapter(private val context: Context) : RecyclerView.Adapter<PluginsAdapter.ViewHolder>() {
        /**
         * Raw server records; each one is wrapped in KatAny when bound.
         */
        private var items: Array<Any?> = arrayOf()
        /**
         * Renders the markdown status line into the activated view.
         */
        private val styler = RendererFactory.create(self)

        /**
         * Shared confirmation step before any toggle. The action word is derived from the flags:
         * installed picks enable or disable, and not installed picks install (activated=false) or
         * delete (activated=true).
         */
        fun confirm(plugin: KatAny, installed: Boolean, activated: Boolean, name: String) {
            val dialog = MessageDialog(self)
            // When Katty.config.thinSetDis() returns true, the dialog offers only a link to
            // settings and a dismiss button, and no request is made.
            if (Katty.config.thinSetDis()) {
                dialog.setTitle("安全限制")
                dialog.setMessage("没有管理权限\n请在个性设置里关闭主题插件管理保险")
                dialog.addButton("前往关闭") { SettingActivity.start(self) }
                dialog.addButton("点错了")
            } else {
                val actionText = if (installed) {
                    if (activated) "禁用" else "启用"
                } else {
                    if (activated) "删除" else "安装"
                }
                dialog.setTitle(actionText)
                dialog.setMessage(" - 您确定${actionText}这个插件吗?")
                dialog.addButton(actionText) {
                    if (testoreMode) {
                        togglePlugin(plugin, installed, activated, name)
                    } else {
                        togglePlugin(plugin, installed, activated, name)
                    }
                }
                dialog.addButton("取消")
            }
            dialog.show()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // A null entry returns early, so that holder is not rebound.
            val item = items[position] ?: return
            val info = KatAny(item)
            val binding = holder.binding
            binding.title.text = info.toString("title")
            // Status
            val activated = info.toBoolean("activated")
            val installed: Boolean
            val status: String
            // In repository mode "installed" comes from the record, whereas in typecho mode every
            // listed plugin counts as installed.
            if (testoreMode) {
                installed = info.toBoolean("installed")
                // The status is a markdown task item. In repository mode the box is ticked when
                // the plugin is installed, even if it is inactive; in typecho mode it is ticked
                // only when the plugin is active.
                status = if (installed) {
                    if (activated) " - [x] 已启用" else " - [x] 未启用"
                } else " - [ ] 未安装"
            } else {
                installed = true
                status = if (activated) " - [x] 已启用" else " - [ ] 未启用"
            }
            styler.setMarkdown(binding.activated, status)

            // For author "a" and version "1.0" this gives "a  •  v1.0" on the first line, followed
            // by the description.
            binding.describe.text = info.toString("author") + "  •  v" + info.toString("version") + "\n" +
                    info.toString("description")
            // The status view and the whole row open the same action dialog.
            binding.activated.setOnClickListener { onClick(info, installed, activated) }
            holder.itemView.setOnClickListener {
                onClick(info, installed, activated)
            }
        }

        /**
         * Picks two buttons from the flags. Installed and active gives disable and configure;
         * installed and inactive gives enable and delete; not installed gives install and cancel.
         */
        fun onClick(plugin: KatAny, installed: Boolean, activated: Boolean) {
            val name = plugin.toString("name")
            val action0: String
            val action1: String
            if (installed) {
                action0 = if (activated) "禁用" else "启用"
                action1 = if (activated) "配置" else "删除"
            } else {
                action0 = "安装"
                action1 = "取消"
            }
            val dialog = MessageDialog(context)
            dialog.setTitle(plugin.toString("title"))
            dialog.setMessage(plugin.toString("description"))
            // The first button always goes through confirm with the row's own flags.
            dialog.addButton(action0, action = { confirm(plugin, installed, activated, name) })
            // An active plugin opens its settings only if the record's "config" flag is true. An
            // installed, inactive plugin is deleted by calling confirm as not installed but
            // active, which selects the delete wording and a testore deactivate request.
            dialog.addButton(action1, action = {
                if (activated) {
                    if (plugin.toBoolean("config")) {
                        callPlugin(name)
                    } else Toaster.show("该插件无需配置")
                } else if (installed) { // not activated, trigger delete
                    confirm(plugin, false, true ,name)
                }
            })
            dialog.show()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(PageRecyclePluginItemBinding.inflate(LayoutInflater.from(context), parent, false))

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(list: Array<Any?>) {
            // Keeps the array reference as given, then rebinds every row, since no per-item diff
            // is computed.
            this.items = list
            notifyDataSetChanged()
        }

        /**
         * Keeps the row binding so that onBindViewHolder can reach the title, describe and
         * activated views.
         */
        inner class ViewHolder(val binding: PageRecyclePluginItemBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
