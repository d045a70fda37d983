package cn.garvibex.nabo.module.picker.widget

import androidx.core.content.FileProvider

/**
 * A FileProvider subclass with no behaviour of its own; the companion object is empty.
 */
class Provider : FileProvider() {
    companion object
}
