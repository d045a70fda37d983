/*
 * Asks the user for one or more Android runtime permissions and reports a single Boolean through a
 * callback. requestPermission checks the permission first and reports true at once if it is
 * already granted. Otherwise it shows a PermitDialog with the given description. When that dialog
 * answers true, it adds a headless Permission fragment to the activity. The fragment's onCreate
 * registers a result launcher and starts the request. The launcher's callback passes the outcome
 * on and then removes the fragment.
 */
package cn.garvibex.nabo.module.permit

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.garvibex.nabo.actual.KatActivity
import dialog.PermitDialog

class Permission(
    private val collect: Any = Unit, // Can be String for single or Array<String> for multiple
    val callback: (Boolean) -> Unit = {}
) : Fragment() {

    companion object {
        /**
         * 检查并动态申请权限
         *
         * @param activity 宿主 Activity
         * @param collect 需要申请的权限名称 (e.g., Manifest.permission.CAMERA)
         * @param describe 用户友好的权限描述，申请前提示给用户
         * @param callback 授权结果的回调
         */
        fun requestPermission(
            activity: KatActivity<*>,
            collect: String,
            describe: String,
            callback: (Boolean) -> Unit
        ) {
            val hasPermission = ContextCompat.checkSelfPermission(activity, collect)
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                callback(true)
            } else {
                // Only a true answer from the dialog goes on to the system request. A false answer
                // reports false without asking.
                val dialog = PermitDialog(activity, describe) { cancelable ->
                    if (cancelable) {
                        Permission(collect, callback).show(activity)
                    } else {
                        callback(false)
                    }
                }
                dialog.show()
            }
        }
    }

    fun show(activity: KatActivity<*>) {
        // commitNow attaches the fragment synchronously, so onCreate, and with it the launcher
        // registration and launch, runs before show returns.
        activity.supportFragmentManager.beginTransaction().add(this, Permission::class.java.simpleName).commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A collect that is neither a String nor an array launches nothing, so the callback is not
        // called.
        if (collect is String) {
            val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
                if (result != null) {
                    callback(result)
                } else {
                    callback(false)
                }
                // The fragment removes itself after reporting, so each request leaves no fragment
                // behind.
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
            launcher.launch(collect)
        } else if (collect is Array<*>) {
            @Suppress("UNCHECKED_CAST")
            val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                if (result != null) {
                    // Every entry must be granted. For example, camera granted and audio denied
                    // gives false. all on an empty map gives true.
                    val allGranted = result.values.all { it }
                    callback(allGranted)
                } else {
                    callback(false)
                }
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
            launcher.launch(collect as Array<String>)
        }
    }
}
