/*
 * Reads only the image bounds first, then picks a power-of-two sample so the decoded longest side
 * fits the limit. It then decodes the image, writes a JPEG at the given quality under the cache's
 * compress folder, and frees the bitmap.
 */
package compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

/**
 * Shrinks an image file into a JPEG in the app's cache.
 */
object Compressor {

    @Throws(IOException::class)
    fun compress(context: Context, file: File, options: CompressOptions): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        // For a 6000×4000 image with maxSide 2560, 6000 and 3000 both exceed the limit, so sample
        // ends at 4 and the image decodes at 1500×1000.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > options.maxSide) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("无法读取图片 ${file.name}")
        val out = File(context.cacheDir, "compress/${file.nameWithoutExtension}.jpg")
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
        bitmap.recycle()
        return out
    }
}
