/*
 * Loads a gallery item into an ImageView with Glide, preferring its content URI over its file
 * path.
 */
package loader

import android.widget.ImageView
import cn.garvibex.nabo.module.picker.model.Graphic
import com.bumptech.glide.Glide

/**
 * Thumbnails of gallery items.
 */
object ImageLoader {

    fun load(view: ImageView, graphic: Graphic, size: Int, centerCrop: Boolean) {
        var request = Glide.with(view).load(graphic.uriPath ?: graphic.path)
        // Zero or less keeps Glide's own sizing.
        if (size > 0) request = request.override(size)
        if (centerCrop) request = request.centerCrop()
        request.into(view)
    }
}
