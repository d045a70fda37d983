/*
 * Prepares process-wide state before startup: sets the WebView data directory suffix, gets or
 * creates a keystore master key and opens storage with its alias. Any exception is rethrown as
 * IllegalStateException, so Bootstrap.start runs only after these steps succeed.
 */
package cn.garvibex.nabo.katty

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.annotation.Keep
import androidx.security.crypto.MasterKeys
import cn.garvibex.kat.storage.Storage
import cn.garvibex.security.RSA
import kit.Bootstrap

@Keep
object Security {

    fun ready(context: Context) {
        try {
            // Gives each process its own WebView directory; this must run before any WebView is
            // created in the process.
            if (Build.VERSION.SDK_INT >= 28) WebView.setDataDirectorySuffix(Application.getProcessName())
            // getOrCreate returns the key's alias, and key reads it back from here.
            Katty.cachedString = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            // Storage is skipped when the app data directory path is null.
            context.filesDir?.parentFile?.path?.let { Storage.ready(key, it) }
        }catch (error : Exception){
            throw IllegalStateException(error)
        }
        Bootstrap.start()
    }

    @JvmStatic
    val aorta: RSA
        get() = Katty.rsaKey

    val key  : String
        get() = Katty.cachedString

}
