package filter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import kit.ActivityHook
import toast.Toaster
import java.net.URL

/**
 * Which links the in-app browser leaves to other apps: anything but http(s) is handed to the
 * app that opens that scheme, and true says it was handled here.
 */
object UrlFilter {

    fun intercept(uri: Uri): Boolean {
        // http(s) links stay in the browser.
        if (uri.scheme == "http" || uri.scheme == "https") return false
        // With no live activity the link is dropped but still counted as handled.
        val activity = ActivityHook.topActivity() ?: return true
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            // A link no app can open is still reported as handled.
            Toaster.show("没有可以打开该链接的应用")
        }
        return true
    }

    fun interceptUrl(url: URL): Boolean = intercept(Uri.parse(url.toString()))
}
