package media

import android.net.Uri
import android.provider.MediaStore

/**
 * Where the device's gallery lists its files.
 */
object MediaUris {
    /**
     * The "external" volume's Files table holds images and videos alike.
     */
    @JvmField
    val CONTENT_URI: Uri = MediaStore.Files.getContentUri("external")
}
