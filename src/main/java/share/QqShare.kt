/*
 * Builder collects the four share texts and maps them to the Bundle keys that the QQ SDK reads. As
 * the SDK's IUiListener, it shows a toast for success, error and cancel.
 */
package share

import android.os.Bundle
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import toast.Toaster

object QqShare {

    /**
     * A link shared to QQ (the SDK's default type); it also hears how the share ended.
     */
    class Builder : IUiListener {
        /**
         * All fields default to "", so an unset field is sent as an empty string.
         */
        var title = ""
        var description = ""
        var image = ""
        var url = ""

        fun build(): Bundle = Bundle().apply {
            putInt("req_type", 1)
            putString("title", title)
            putString("summary", description)
            putString("imageUrl", image)
            putString("targetUrl", url)
        }

        override fun onComplete(response: Any?) = Toaster.show("分享成功")

        override fun onError(error: UiError) = Toaster.show(error.errorMessage)

        override fun onCancel() = Toaster.show("已取消分享")

        /**
         * Warnings show nothing.
         */
        override fun onWarning(code: Int) {}
    }
}
