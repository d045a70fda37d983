package checker

import android.content.Context
import cn.garvibex.nabo.module.picker.PickerConfig
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.picker.model.Mime

/**
 * Whether an item may be picked under a config: 0 yes; LIMIT: it may be previewed but the
 * selection is full; any other code: it can't be picked at all.
 */
object PickChecker {

    const val OK = 0
    const val TOO_LARGE = 1
    const val LIMIT = 2
    const val TOO_SMALL = 3
    const val UNSUPPORTED = 4

    fun check(graphic: Graphic, config: PickerConfig, selected: List<Graphic>, isSelected: Boolean): Int = when {
        isSelected -> OK
        graphic.mimeType !in Mime.of(config.mimeTypes) -> UNSUPPORTED
        graphic.size > config.maxFileSize -> TOO_LARGE
        graphic.size < config.minFileSize -> TOO_SMALL
        selected.size >= config.maxSelectable -> LIMIT
        else -> OK
    }

    fun message(context: Context, code: Int, config: PickerConfig): String = when (code) {
        TOO_LARGE -> "文件不能超过${size(config.maxFileSize)}"
        LIMIT -> "最多只能选择${config.maxSelectable}个文件"
        TOO_SMALL -> "文件不能小于${size(config.minFileSize)}"
        UNSUPPORTED -> "不支持的文件类型"
        else -> ""
    }

    private fun size(bytes: Long): String = when {
        bytes >= 1000 * 1000 -> "%.1fMB".format(bytes / 1000f / 1000f)
        bytes >= 1000 -> "${bytes / 1000}KB"
        else -> "${bytes}B"
    }
}
