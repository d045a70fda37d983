/*
 * Generic RecyclerView adapter that holds a list of entities and, when that list is empty, shows
 * one placeholder row built from a second binding. emptyFlag (0 or 1) drives the item count, the
 * view type and which bind hook runs, so every mutator updates it alongside items.
 * attachRecyclerView must run before attachScrollListener, since recycler and manager are
 * lateinit. The nested OnScrollListener tracks the last visible row and calls onLoadMore at the
 * bottom; new pages come back through setData, which also updates hasMore.
 */
package cn.garvibex.nabo.actual

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * RecyclerView通用适配器。
 *
 * @property Entity 实体类
 * @property ViewBind 视图绑定类
 * @property EmptyBind 空视图绑定类
 */
abstract class KatAdapter<Entity, ViewBind : ViewBinding, EmptyBind: ViewBinding>
    constructor(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 列表视图
     */
    lateinit var recycler: RecyclerView

    /**
     * 线性布局管理器
     */
    lateinit var manager: LinearLayoutManager

    /**
     * 列表项
     */
    private val items: MutableList<Entity> = ArrayList()

    /**
     * 列表项空标识
     */
    @Volatile var emptyFlag: Int = 0
        /**
         * Only the mutators below change it; 1 means the single placeholder row is present.
         */
        private set

    /**
     * 最后一个可见的列表项位置
     */
    @Volatile var lastVisiblePosition: Int = 0

    /**
     * 回调
     */
    var callback: (() -> Unit)? = null

    /**
     * 每页加载的列表项数量
     */
    var pageSize: Int = 10

    /**
     * 是否还有更多列表项
     */
    var hasMore: Boolean = true

    /**
     * 启用下一页功能
     */
    var loadMoreEnabled: Boolean = true

    /**
     * 创建列表项视图绑定
     */
    @NonNull
    abstract fun createItemBinding(parent : ViewGroup, viewType : Int) : ViewBind

    /**
     * 创建列表空视图绑定
     */
    @NonNull
    abstract fun createEmptyBinding(parent : ViewGroup, viewType : Int) : EmptyBind

    /**
     * 初始化列表视图绑定
     */
    open fun onBindItemViewHolder(holder: ModelHolder<ViewBind>, position: Int) {

    }

    /**
     * 初始化列表空视图
     */
    open fun onBindEmptyViewHolder(holder: ModelHolder<EmptyBind>, position: Int) {

    }

    /**
     * 覆写方法: getItemCount()
     *
     * @return 列表项数量
     */
    override fun getItemCount(): Int = items.size + emptyFlag

    /**
     * 覆写方法: getItemViewType()
     *
     * @return 列表项类型
     */
    override fun getItemViewType(position: Int): Int  = if (emptyFlag == 0) 1 else 0

    /**
     * 覆写方法: onBindViewHolder()
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every row shares one view type, so this cast matches the holder that onCreateViewHolder
        // built from the same flag: 0 items with flag 1 gives one placeholder row, 3 items with
        // flag 0 gives three item rows.
        if (emptyFlag == 0) {
            onBindItemViewHolder(viewHolder as ModelHolder<ViewBind>, position)
        } else {
            onBindEmptyViewHolder(viewHolder as ModelHolder<EmptyBind>, position)
        }
    }

    /**
     * 覆写方法: onCreateViewHolder()
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == 0) {
        ModelHolder(createEmptyBinding(parent, viewType))
    } else {
        ModelHolder(createItemBinding(parent, viewType))
    }

    /**
     * ModelHolder（列表项容器）
     *
     * @property ModelView 列表项视图绑定类
     * @constructor 构造函数
     */
    class ModelHolder<ModelView : ViewBinding> constructor(val binder: ModelView) : RecyclerView.ViewHolder(binder.root)

    /**
     * 创建布局管理器
     *
     * @return 布局管理器
     */
    open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * 绑定列表视图
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        manager = createLayoutManager()
        this.recycler = recyclerView
        this.recycler.layoutManager = manager
        this.recycler.setHasFixedSize(true)
        this.recycler.adapter = this
    }

    /**
     * 绑定滚动监听器
     */
    fun attachScrollListener(listener: OnScrollListener) {
        listener.setAdapter(this)
        recycler.addOnScrollListener(listener)
    }

    /**
     * 获取列表项
     */
    fun getItem(index: Int): Entity = items[index]

    /**
     * 追加列表项
     */
    @Synchronized
    open fun appendData(data: List<Entity>) {
        val size: Int = data.size
        if (size != 0) {
            // A placeholder row is present, so it is removed at position 0 before real rows are
            // inserted.
            if (emptyFlag == 1) {
                emptyFlag = 0
                notifyItemRemoved(0)
            }
            for (item in data) {
                items.add(item)
                notifyItemInserted(items.size - 1)
            }
            // Example: with 10 items and 5 appended, rows 10 to 14 are inserted one by one, then
            // range (10, 5) is marked changed. An empty list changes nothing, including the
            // placeholder.
            notifyItemRangeChanged(items.size - size, size)
        }
    }

    /**
     * 替换列表项
     */
    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    open fun replaceData(data: List<Entity>) {
        items.clear()
        // Empty input switches to the placeholder row; either way the full refresh below rebinds
        // every row.
        if (data.isEmpty()) {
            emptyFlag = 1
        } else {
            emptyFlag = 0
            items.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * 设置列表项
     */
    @Synchronized
    fun setData(data: List<Entity>, append: Boolean): Unit = if (append) {
        // Only the append path recalculates hasMore from the page size; replacing leaves hasMore
        // as it was.
        appendData(data)
        updateHasMore(data.size)
    } else {
        replaceData(data)
    }

    /**
     * 删除列表项
     */
    @Synchronized
    @SuppressLint("NotifyDataSetChanged")
    fun removeItem(position: Int) {
        // position must index an existing item, otherwise removeAt throws.
        items.removeAt(position)
        notifyItemRemoved(position)
        // Example: 5 items, removing at 2 leaves 4, so range (2, 2) is refreshed to rebind the
        // shifted rows.
        notifyItemRangeChanged(position, itemCount - position)
        // When the last item goes, the placeholder appears and a full refresh follows the removal
        // notice.
        if (items.size == 0) {
            emptyFlag = 1
            notifyDataSetChanged()
        }
    }

    /**
     * 清除列表项
     */
    @Synchronized
    fun clearItems() {
        val size: Int = items.size
        if (size != 0) {
            items.clear()
            notifyItemRangeRemoved(0, size)
        }
        // The placeholder is inserted at 0 only if it is not already there, so repeated calls add
        // no second row.
        if (emptyFlag == 0) {
            emptyFlag = 1
            notifyItemInserted(0)
        }
    }

    /**
     * OnScrollListener（下一页监听器）
     *
     * @constructor 构造函数
     */
    abstract class OnScrollListener : RecyclerView.OnScrollListener() {

        /**
         * 适配器
         */
        private var adapter: KatAdapter<*, *, *>? = null

        /**
         * 设置监听器适配器
         */
        fun setAdapter(adapter: KatAdapter<*, *, *>): Unit {
            this.adapter = adapter
        }

        /**
         * 覆写方法: onScrolled()
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int): Unit {
            val current: KatAdapter<*, *, *>? = adapter
            if (current != null) {
                // Stored as a count rather than an index: last visible index 19 gives 20, and -1
                // from the manager when no row is visible gives 0.
                current.lastVisiblePosition = current.manager.findLastVisibleItemPosition() + 1
            }
        }

        /**
         * 覆写方法: onScrollStateChanged()
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val current: KatAdapter<*, *, *>? = adapter
            // Loads only when scrolling has stopped, paging is on, more data is expected, at least
            // a full page was seen and the last row is visible. Example: pageSize 10 and 20 rows
            // with count 20 fires onLoadMore; a short first page of 7 rows is blocked since 7 <
            // 10.
            if (current != null && current.loadMoreEnabled && current.hasMore
                && current.lastVisiblePosition >= current.pageSize
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && current.lastVisiblePosition == current.itemCount) {
                onLoadMore()
            }
        }

        /**
         * 加载下一页
         */
        open fun onLoadMore() {}
    }

    /**
     * 获取加载页数
     */
    fun getLoadCount(): Int = items.size

    /**
     * 更新是否有下一页面
     */
    fun updateHasMore(size: Int) {
        // A full page implies more may follow: 10 rows with pageSize 10 keeps hasMore true, 6 rows
        // sets it false.
        hasMore = pageSize == size
    }
}
