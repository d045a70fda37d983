package preview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import cn.garvibex.nabo.module.picker.model.Graphic
import util.Screens

/**
 * The picker's image preview: the shown item's picture in the container; a selected item keeps its
 * view, so coming back to it shows it as it was.
 */
class ImageContainer(private val container: FrameLayout) {

    /**
     * A graphic found here reuses its view, so it comes back as it was left.
     */
    private val attached = HashMap<Graphic, ImageView>()

    fun show(activity: Activity, graphic: Graphic, mode: Int): ImageView? {
        // Cleared first, because a view still inside this container can't be added to it again.
        container.removeAllViews()
        val view = attached[graphic] ?: ImageView(activity).apply {
            scaleType = if (Screens.isLandscape(mode)) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
            decode(activity, graphic)?.let { setImageBitmap(it) }
        }
        container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return view
    }

    fun attach(view: ImageView, graphic: Graphic) {
        attached[graphic] = view
    }

    fun remove(graphic: Graphic) {
        attached.remove(graphic)
    }

    /**
     * The picture scaled down to about the screen's width; null when it can't be read.
     */
    private fun decode(activity: Activity, graphic: Graphic): Bitmap? = try {
        val uri = graphic.uriPath?.let { Uri.parse(it) } ?: Uri.fromFile(java.io.File(graphic.path))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The first pass reads only the size; no pixels are decoded.
        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        // At least 1, because a zero target would keep the loop below doubling forever.
        val target = activity.resources.displayMetrics.widthPixels.coerceAtLeast(1)
        var sample = 1
        // Powers of two, keeping the width at or above the target. For example, 4000 wide on a
        // 1080 screen gives 2 (2000 wide), since 4000/4 = 1000 is below 1080. An unread size
        // leaves the sample at 1.
        while (bounds.outWidth / (sample * 2) >= target) sample *= 2
        activity.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
    } catch (e: Exception) {
        null
    }
}
