/*
 * Binds Post entries into circle feed rows and turns taps on a row into dialogs that end in
 * requests on Katty.session. Each bind fills the row's views and seeds adapter-wide caches with
 * putIfAbsent: view counts by post id and display names by device model. Taps follow one chain: a
 * show…Menu dialog, then a confirm or input dialog, then a request method. That method's
 * RequestTask callbacks update the caches, the post or the list. The deleting and following flags
 * allow only one delete and one follow request at a time, and handledPostIds limits the view vote
 * to one per post id.
 */
package cn.garvibex.nabo.module.circle

import json.KatJsonBuilder
import json.KatType
import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialog.InputDialog
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.R
import cn.garvibex.nabo.actual.KatAdapter
import cn.garvibex.nabo.databinding.PageRecycleCircleItemBinding
import cn.garvibex.nabo.databinding.PageRecycleDynaEmptyBinding
import cn.garvibex.nabo.entity.Post
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.utils.showMapAlert
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import dialog.MessageDialog
import text.Spanner
import model.Blogger
import request.Kathy
import request.RequestTask
import share.QqShare
import text.WordCounter
import toast.Toaster

/**
 * The activity is handed to the dialogs, most request tasks, the browser launches and the share
 * call below.
 */
class CircleAdapter(val activity: Activity) :
    KatAdapter<Post, PageRecycleCircleItemBinding, PageRecycleDynaEmptyBinding>(activity) {
    val glide: RequestManager = Glide.with(activity)
    val spanner: Spanner
    /**
     * Post ids already passed through openPost. An id is added on its first open, before the count
     * is checked, and is never removed.
     */
    private val handledPostIds = HashSet<Int>()
    /**
     * View count per post id, seeded from the post's browse field with putIfAbsent, so a rebind
     * does not overwrite a count that openPost has raised.
     */
    val voteCounts = HashMap<Int, Int>()
    /**
     * Display name per device model string, the second entry of post.device. Binding only adds
     * missing names, while submitDevice overwrites an entry.
     */
    val deviceNames = HashMap<String, String>()
    /**
     * Row writers per post id for rows bound while their count was unknown. A later bind of the
     * same id replaces the earlier lambda.
     */
    val countSetters = HashMap<Int, (String) -> Unit>()
    /**
     * Same as countSetters, but for the device name of rows whose model had no cached display name
     * at bind time.
     */
    val deviceSetters = HashMap<Int, (String) -> Unit>()
    var deleting = false
    var following = false

    init {
        spanner = Spanner(activity)
        // A link tap opens the browser only after the user confirms in a dialog marked not
        // cancelable. The topic handler below just shows a toast.
        spanner.setOnLinkClick { span, text ->
            val dialog = MessageDialog(activity)
            dialog.setTitle("转跳")
            dialog.setMessage("确定前往这个链接吗?\n$text")
            dialog.setCancelable(false)
            dialog.addButton("前往") { BrowserActivity.openLink(activity, text) }
            dialog.show()
        }
        spanner.setOnTopicClick { span, text -> Toaster.show("话题: $text") }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemViewHolder(holder: KatAdapter.ModelHolder<PageRecycleCircleItemBinding>, position: Int) {
        // A null item ends the bind and leaves the recycled row showing whatever it held before.
        val post = getItem(position) as Post? ?: return
        val blogger = post.blogger
        val pid = post.pid
        val binding = holder.binder
        binding.nickname.setText(blogger.name)
        // isBlank also hides messages made only of whitespace, so Spanner only renders text with
        // visible content.
        if (post.message.isBlank()) {
            binding.intro.visibility = View.GONE
        } else {
            binding.intro.visibility = View.VISIBLE
            spanner.render(binding.intro, post.message, post.topics)
        }
        binding.title.setText(post.title)
        binding.link.setText(post.link)
        binding.publish.setText(blogger.level + " • " + post.getCreatedText())
        // Example: a post with browse 41 stores 41 the first time. If openPost has since raised it
        // to 42, a rebind keeps 42.
        post["browse"]?.let { voteCounts.putIfAbsent(pid, KatType.INT.cast(it)) }
        if (voteCounts.containsKey(pid)) {
            voteCounts[pid]?.let { binding.browse.setText(it.toString()) }
        } else {
            // Filled in once the count for this post is known
            countSetters[pid] = { text -> binding.browse.setText(text) }
        }
        val mobile = post.device
        // post.device is read at index 1 here, in showDeviceMenu and in submitDevice, so it needs
        // at least two entries.
        val model = mobile[1]
        post["display"]?.let { deviceNames.putIfAbsent(model, it.toString()) }
        if (deviceNames.containsKey(model)) {
            binding.mobile.setText(deviceNames[model])
        } else {
            binding.mobile.setText(model)
            deviceSetters[pid] = { text -> binding.mobile.setText(text) }
        }
        // Example with the two entries in levelIcons: approveCount 7 gives index 0 and count 15
        // gives index 1. Any count of 20 or more falls back to ic_v5_approve, and zero or less
        // hides the badge.
        if (blogger.approveCount > 0) {
            val index = blogger.approveCount / 10
            val drawable = if (index < levelIcons.size) levelIcons[index] else R.drawable.ic_v5_approve
            binding.approve.setImageResource(drawable)
            binding.approve.visibility = View.VISIBLE
        } else {
            binding.approve.visibility = View.GONE
        }
        // Listeners are set on every bind, so a recycled row drops the previous post's handlers
        // and acts on the current post.
        binding.authorLayout.setOnClickListener { showBlogMenu(blogger, post) }
        binding.urlLayout.setOnClickListener { onUrlClick(post, binding) }
        binding.hotBtn.setOnClickListener { v: View? -> showRecommendMenu(post) }
        binding.shareBtn.setOnClickListener { v: View? -> showShareMenu(post) }
        // The position is read at tap time and is later passed to removeItem if this post is
        // deleted.
        binding.phoneBtn.setOnClickListener { v: View? -> showPostMenu(post, holder.adapterPosition) }
        binding.mobileBtn.setOnClickListener { v: View? -> showDeviceMenu(post) }
        glide.load(blogger.avatar).into(binding.avatar)
    }

    /**
     * The follow button's label is fixed when this menu opens, but the confirm dialog rereads
     * isFollowed at tap time, and followBlog sends the opposite of the current state.
     */
    private fun showBlogMenu(blogger: Blogger, post: Post) {
        val dialog = MessageDialog(activity)
        dialog.setTitle(blogger.name)
        dialog.addButton("访问") { BrowserActivity.openLink(activity, blogger.site) }
        dialog.addButton(if (blogger.isFollowed) "取消关注" else "添加关注") {
            val followText = if (blogger.isFollowed) "取消关注" else "添加关注"
            val followDialog = MessageDialog(activity)
            followDialog.setTitle(followText)
            followDialog.setMessage("确定" + followText + "吗?")
            followDialog.addButton(followText) { followBlog(post) }
            followDialog.show()
        }
        dialog.show()
    }

    private fun showPostMenu(post: Post, position: Int) {
        val dialog = MessageDialog(activity)
        dialog.setTitle(post.title)
        dialog.addButton("举报") { reportPost(post) }
        // Only posts whose isVip is true get the delete entry, while report is offered on every
        // post.
        if (post.isVip()) {
            dialog.addButton("删除") {
                val deleteDialog = MessageDialog(activity)
                deleteDialog.setTitle("删除提醒")
                deleteDialog.setMessage("**" + post.title + "**\n您确定从小圈子中删除该推文?")
                deleteDialog.addButton("删除") { deletePost(post, position) }
                deleteDialog.addButton("不了")
                deleteDialog.show()
            }
        }
        dialog.show()
    }

    /**
     * The title keeps the raw model and the message shows the cached display name if there is one.
     * Only control users get the edit button, prefilled with that name.
     */
    private fun showDeviceMenu(post: Post) {
        val mobile = post.device
        val model = mobile[1]
        val displayModel = deviceNames.getOrDefault(model, model)
        val dialog = MessageDialog(activity)
        dialog.setTitle(model)
        dialog.setMessage(deviceNames.getOrDefault(model, model))
        if (Katty.liteuser.isControl()) {
            dialog.addButton("编辑机型") { editDeviceModel(mobile, displayModel) }
        } else {
            dialog.addButton("知道了")
        }
        dialog.show()
    }

    private fun showRecommendMenu(post: Post) {
        // Non-control users get no dialog at all from the hot button.
        if (!Katty.liteuser.isControl()) return
        val dialog = MessageDialog(activity)
        dialog.setTitle(post.title)
        if (post.isSpecial()) dialog.addButton("取消推荐") { confirmRecommend(post) }
        else dialog.addButton("设为推荐") { confirmRecommend(post) }
        dialog.show()
    }

    private fun showShareMenu(post: Post) {
        val dialog = MessageDialog(activity)
        dialog.setTitle(post.title)
        dialog.addButton("分享推文") { shareToQq(post) }
        dialog.show()
    }

    /**
     * The callback writes the new count into the row binding captured when this listener was set
     * during bind.
     */
    private fun onUrlClick(post: Post, binding: PageRecycleCircleItemBinding) {
        openPost(post) { count -> binding.browse.setText(count) }
    }

    public fun deletePost(post: Post, position: Int) {
        // Ignores new taps while a delete is in flight. The flag is set in onStart and cleared in
        // onFinish, so it is released whether the request succeeds or not.
        if (deleting) return
        Katty.session.deletePost(object : RequestTask<HashMap<String, *>>(activity) {
            override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                return kathy.call(KatJsonBuilder().apply { put("pid", post.pid) })
            }

            override fun onStart() {
                Toaster.show("删除中...")
                deleting = true
            }

            override fun onSuccess(result: HashMap<String, *>) {
                removeItem(position)
                showMapAlert(activity, result)
            }

            override fun onFinish() {
                deleting = false
            }
        }).execute()
    }

    public fun followBlog(post: Post) {
        // Same in-flight guard as deleting, released in onFinish.
        if (following) return
        Katty.session.follow(object : RequestTask<Map<String, *>>(activity) {
            override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    put("bid", post.blogger.bid)
                    // Sends the wanted state: 1 to follow, 0 to unfollow.
                    put("follow", if (post.blogger.isFollowed) 0 else 1)
                })
            }

            override fun onStart() {
                Toaster.show("关注中...")
                following = true
            }

            // The local follow state flips only after success, so the next menu label and the next
            // follow value match the request that went through.
            override fun onSuccess(result: Map<String, *>) {
                post.blogger.isFollowed = !post.blogger.isFollowed
                showMapAlert(activity, result)
            }

            override fun onFinish() {
                following = false
            }
        }).execute()
    }

    /**
     * The link opens on every call. The vote request runs only on the first open of a post id, and
     * only if its count is cached. A post opened without a cached count is still marked handled,
     * so later opens send no vote either.
     */
    public fun openPost(post: Post, callback: (String) -> Unit) {
        BrowserActivity.openLink(activity, post.link)
        val pid = post.pid
        // Each post is counted at most once per adapter
        if (handledPostIds.contains(pid)) return
        handledPostIds.add(pid)
        val currentCount = voteCounts[pid]
        if (currentCount != null) {
            Katty.session.vote(object : RequestTask<Int>() {
                override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                    return kathy.call(KatJsonBuilder().apply { put("pid", pid) })
                }

                override fun onSuccess(result: Int) {
                    // The new count is built from the value read before the request, not from the
                    // Int in result. Example: a cached 41 shows 42 after success.
                    val newCount = currentCount + 1
                    voteCounts[pid] = newCount
                    callback(newCount.toString())
                }
            }).execute()
        }
    }

    public fun submitDevice(mobile: Array<String>, display: String) {
        Katty.session.submitDevice(object : RequestTask<Map<String, *>>(activity) {
            override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    put("mobile", mobile)
                    put("display", display)
                })
            }

            override fun onSuccess(result: Map<String, *>) {
                // notifyDataSetChanged rebinds every row, so all rows with this model pick up the
                // new name from deviceNames.
                deviceNames[mobile[1]] = display
                notifyDataSetChanged()
                showMapAlert(activity, result)
            }

            override fun onStart() {
                Toaster.show("提交中")
            }
        }).execute()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return object : LinearLayoutManager(context) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                // Layout errors are logged instead of crashing the list
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds row views itself. The parent only supplies
     * layout params.
     */
    override fun createEmptyBinding(parent: ViewGroup, viewType: Int): PageRecycleDynaEmptyBinding {
        return PageRecycleDynaEmptyBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    /**
     * Same inflation rule as the empty binding: the parent gives layout params and the view is not
     * attached here.
     */
    override fun createItemBinding(parent: ViewGroup, viewType: Int): PageRecycleCircleItemBinding {
        return PageRecycleCircleItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    /**
     * model prefills the input, and the raw text is counted with WordCounter. Out-of-range input
     * gets a toast and makes the handler return false. Only the confirm button of the second
     * dialog calls submitDevice, which sends raw unchanged, so a valid entry can still be dropped
     * there.
     */
    public fun editDeviceModel(mobile: Array<String>, model: String?) {
        val dialog = InputDialog(activity)
        dialog.setTitle(mobile[1])
        dialog.setMultiLine(true)
        dialog.setText(model)
        dialog.setHint("请填写该手机展示的型号, 字数控制在1~20字")
        dialog.setPositive("提交") { raw ->
            val wordCount = WordCounter.count(raw)
            if (wordCount !in 1..20) {
                Toaster.show("字数控制在1~20字")
                return@setPositive false
            }
            val confirmDialog = MessageDialog(activity)
            confirmDialog.setTitle("编辑机型")
            confirmDialog.setMessage("确定将 " + mobile[1] + " 的机型编辑为 " + raw + " 吗?")
            confirmDialog.setCancelable(false)
            confirmDialog.addButton("确定") { submitDevice(mobile, raw) }
            confirmDialog.show()
            return@setPositive true
        }
        dialog.setNegative("取消") { }
        dialog.show()
    }

    /**
     * Example: a reason counted at 9 words is refused with a toast. One counted between 10 and 500
     * goes straight to submitReport with no further confirm.
     */
    public fun reportPost(post: Post) {
        val dialog = InputDialog(activity)
        dialog.setTitle("举报")
        dialog.setMultiLine(true)
        dialog.setHint("请填写举报原因, 字数控制在10~500字")
        dialog.setPositive("提交") { raw ->
            val wordCount = WordCounter.count(raw)
            if (wordCount in 10..500) {
                submitReport(post, raw)
                true
            }
            else {
                Toaster.show("字数控制在10~500字")
                false
            }
        }
        dialog.setNegative("取消") { }
        dialog.show()
    }

    /**
     * Both list updates lock on this adapter instance, so an append and a replace cannot run their
     * super calls at the same time.
     */
    @Synchronized
    override fun appendData(data: List<Post>) {
        super.appendData(data)
    }

    @Synchronized
    override fun replaceData(data: List<Post>) {
        super.replaceData(data)
    }

    public fun confirmRecommend(post: Post) {
        val dialog = MessageDialog(activity)
        dialog.setTitle(post.title)
        val text = if (post.isSpecial()) "确定取消这篇推文的推荐吗" else "确定将这篇推文设为推荐吗"
        dialog.setMessage(text)
        dialog.addButton("确定") { recommendPost(post) }
        dialog.show()
    }

    /**
     * rec carries the post's current special state, not the toggled one. The post is not flipped
     * locally; instead, the reply's data field is converted to a map and merged into it.
     */
    public fun recommendPost(post: Post) {
        Katty.session.recommend(object : RequestTask<Map<String, *>>(activity) {
            override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                return kathy.call(KatJsonBuilder().apply {
                    put("pid", post.pid)
                    put("rec", post.isSpecial())
                })
            }

            override fun onSuccess(result: Map<String, *>) {
                showMapAlert(activity, result)
                val reply = KatAny(result)
                post.merge(KatType.toMap(reply["data"]))
            }

            override fun onStart() {
                Toaster.show("请求中")
            }
        }).execute()
    }

    /**
     * Besides the reason text, the report sends the post's pid and bid along with its link, title
     * and message as they stand in the local post.
     */
    public fun submitReport(post: Post, text: String) {
        Katty.session.report(object : RequestTask<Map<String, *>>(activity) {
            override fun buildParams(kathy: Kathy, vararg args: Any?): Array<Any?> {
                return kathy.call(
                    KatJsonBuilder().apply {
                        put("pid", post.pid)
                        put("bid", post.bid)
                        put("link", post.link)
                        put("title", post.title)
                        put("report", text)
                        put("message", post.message)
                    }
                )
            }

            override fun onStart() {
                // Unlike the other tasks here, this one also runs RequestTask's own onStart before
                // showing its toast.
                super.onStart()
                Toaster.show("举报中")
            }

            override fun onSuccess(result: Map<String, *>) {
                showMapAlert(activity, result)
            }
        }).execute()
    }

    /**
     * The share takes the post title, the message as description, the author avatar as image and
     * the post link. The builder is passed both built and as-is.
     */
    public fun shareToQq(post: Post) {
        val shareBean = QqShare.Builder()
        shareBean.title = post.title
        shareBean.description = post.message
        shareBean.image = post.blogger.avatar
        shareBean.url = post.link
        Katty.tencentInstance.shareToQQ(activity, shareBean.build(), shareBean)
    }

    /**
     * Badge icons indexed by approveCount / 10 in onBindItemViewHolder. With two entries, only
     * counts below 20 pick from here.
     */
    val levelIcons = intArrayOf(
        R.drawable.ic_v5_approve_0, R.drawable.ic_v5_approve_1
    )
}
