/*
 * Drives media picking: Builder gathers a PickerConfig and starts PickerActivity for a result, and
 * the activity ends through complete, whose list obtain later reads back under the same extra key.
 * loadCollects and loadGraphics read the gallery; loadGraphics queries MediaStore on its own
 * thread and posts both callbacks to the main looper. showLoading gives the dialog shown while
 * media loads.
 */
package picker

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import base.BindingDialog
import cn.garvibex.nabo.databinding.DialogPromptBinding
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.activity.PickerActivity
import cn.garvibex.nabo.module.picker.internal.CollectLoader
import cn.garvibex.nabo.module.picker.internal.CollectSource
import cn.garvibex.nabo.module.picker.model.Collect
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.picker.model.Mime
import media.MediaUris

/**
 * The media picker: a builder that starts PickerActivity for a result, and what the picker uses to
 * read the gallery and hand the chosen items back.
 */
object Picker {

    /**
     * Extra key shared by complete, which writes the result, and obtain, which reads it.
     */
    private const val RESULT = "select_result"

    fun create() = Builder()

    class Builder {
        private val config = PickerConfig()

        fun maxSelectable(count: Int) = apply { config.maxSelectable = count }

        fun countable(countable: Boolean) = apply { config.countable = countable }

        fun spanCount(count: Int) = apply { config.spanCount = count }

        // Copied into a HashSet, so later changes to the caller's set don't reach the config.
        fun mimeTypes(mimes: Set<Mime>) = apply { config.mimeTypes = HashSet(mimes) }

        fun captureEnabled(enabled: Boolean) = apply { config.captureEnabled = enabled }

        fun maxFileSize(size: Long) = apply { config.maxFileSize = size }

        fun minFileSize(size: Long) = apply { config.minFileSize = size }

        fun forResult(activity: Activity, requestCode: Int) {
            // The config travels as the "select_config" extra; the result arrives in the caller's
            // onActivityResult with this requestCode.
            activity.startActivityForResult(
                Intent(activity, PickerActivity::class.java).putExtra("select_config", config), requestCode
            )
        }
    }

    /**
     * The items a picker result carries, or null for none.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun obtain(intent: Intent?): ArrayList<Graphic>? = intent?.getSerializableExtra(RESULT) as? ArrayList<Graphic>

    fun complete(activity: Activity, graphics: ArrayList<Graphic>) {
        // A fresh ArrayList goes into the extra, matching the ArrayList cast obtain applies.
        activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT, ArrayList(graphics)))
        activity.finish()
    }

    fun loadCollects(activity: FragmentActivity, mimes: Set<Mime>, callback: (ArrayList<Collect>?) -> Unit) {
        CollectSource.newInstance(activity).setMimeTypes(mimes).load { callback(it) }
    }

    fun showLoading(activity: Activity?): Dialog? {
        // Null when there is no live activity to show the dialog on.
        if (activity == null || activity.isFinishing) return null
        return object : BindingDialog<DialogPromptBinding>(activity) {
            override fun initViews() {
                bindView(DialogPromptBinding.inflate(layoutInflater))
                binding.tipText.text = "正在加载媒体..."
                binding.loading.isRefreshing = true
                binding.close.setOnClickListener { dismiss() }
            }
        }.also { it.show() }
    }

    /**
     * Reads the album's items, newest first, off the main thread: [first] gets the first page as
     * soon as there are more, [all] gets every item and, for the combined album, an album of its
     * videos.
     */
    fun loadGraphics(
        activity: FragmentActivity,
        set: Collect,
        mimes: Set<Mime>,
        pageSize: Int,
        first: (ArrayList<Graphic>) -> Unit,
        all: (ArrayList<Graphic>, Collect?) -> Unit
    ) {
        val resolver = activity.contentResolver
        // Captured before the thread starts so both callbacks run on the main thread.
        val main = Handler(Looper.getMainLooper())
        Thread {
            val types = Mime.of(mimes)
            val args = ArrayList(types)
            // One ? per MIME type in the IN list; with image/jpeg and image/png this ends in "IN
            // (?,?)", filled from args in the same order.
            var selection = "(${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}" +
                " OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})" +
                " AND ${MediaStore.MediaColumns.SIZE}>0" +
                " AND ${MediaStore.MediaColumns.MIME_TYPE} IN (${types.joinToString(",") { "?" }})"
            if (!set.isAllMedia) {
                selection += " AND bucket_id=?"
                // Added after the MIME types, matching the order of the ? marks in selection.
                args.add(set.id)
            }
            val list = ArrayList<Graphic>()
            resolver.query(MediaUris.CONTENT_URI, null, selection, args.toTypedArray(),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")?.use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(Graphic().apply {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                        uriPath = CollectLoader.getUriFromCursor(cursor).toString()
                        mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
                        size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                        displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
                        // getColumnIndex returns -1 when the duration column is absent, so only
                        // rows that have it get a duration.
                        cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION).takeIf { it >= 0 }
                            ?.let { setDuration(cursor.getLong(it)) }
                    })
                    // Fires once, when the list first reaches pageSize: with 50 and 120 rows,
                    // first gets 50 items and all gets 120; with 30 rows first is never called.
                    if (list.size == pageSize) {
                        // Copied because the background thread keeps adding to list after the
                        // post.
                        val page = ArrayList(list)
                        main.post { first(page) }
                    }
                }
            }
            val videos = if (set.isAllMedia) Collect().apply {
                // The videos album uses id "-2"; the newest-first order makes its cover the newest
                // video, or null when there are none.
                id = "-2"
                name = "所有视频"
                graphics = ArrayList(list.filter { it.isVideo })
                count = graphics.size
                cover = graphics.firstOrNull()
                coverPath = cover?.uriPath
            } else null
            // Called after the cursor is closed, and also when the query returned null, with an
            // empty list then.
            main.post { all(list, videos) }
        }.start()
    }
}
