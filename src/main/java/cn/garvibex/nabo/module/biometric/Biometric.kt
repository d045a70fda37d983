/*
 * Wraps BiometricPrompt for an Activity and keeps process-wide flags in the companion object.
 * refreshAvailability has to run first, because biometricAvailable starts false and isSupported
 * reports false until then. canUseBiometric also needs the user setting from
 * Katty.literacy().biome. audit, verify and enable all go through authenticate and run their
 * listener only on success. audit and enable also set authenticated, which finishIfUnauthenticated
 * reads.
 */
package cn.garvibex.nabo.module.biometric

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import cn.garvibex.nabo.katty.Katty
import toast.Toaster

// 生物识别验证，仅在设备支持且已开启时弹出验证框

class Biometric private constructor(
    private val activity: Activity
) {

    companion object {

        /**
         * Stays false below Android P, since refreshAvailability skips the check there.
         */
        var biometricAvailable = false

        /**
         * Set true by a successful audit or enable, and never cleared in this class.
         */
        var authenticated = false

        fun isSupported(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && biometricAvailable
        }

        fun canUseBiometric(): Boolean {
            return isSupported() && Katty.literacy().biome
        }

        fun finishIfUnauthenticated(activity: Activity) {
            // Closes the activity only when the lock is in force and no authentication has
            // succeeded yet.
            if (isSupported() && Katty.literacy().biome && !authenticated) {
                activity.finish()
            }
        }

        fun create(activity: Activity): Biometric {
            return Biometric(activity)
        }

        fun refreshAvailability(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val biometricManager = BiometricManager.from(context)
                val status = biometricManager.canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_WEAK or
                            BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
                // Accepts weak or strong biometrics; any other status, such as no enrolled
                // fingerprint, leaves this false.
                biometricAvailable = status == BiometricManager.BIOMETRIC_SUCCESS
            }
        }
    }

    fun audit(listener: () -> Unit) {
        if (canUseBiometric()) {
            authenticate(object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    authenticated = true
                    listener()
                }
            })
        } else {
            // 无法使用生物识别时延迟后直接回调
            val looper = Looper.myLooper() ?: return
            // Uses the calling thread's looper with a 300 ms delay; on a thread with no looper,
            // the early return above means the listener never runs.
            Handler(looper).postDelayed({
                listener()
            }, 300)
        }
    }

    /**
     * Sets no flag, and does nothing at all when biometrics cannot be used.
     */
    fun verify(listener: () -> Unit) {
        if (canUseBiometric()) {
            authenticate(object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    listener()
                }
            })
        }
    }

    /**
     * Checks only device support, not the user setting, so it can run before that setting is
     * turned on.
     */
    fun enable(listener: () -> Unit) {
        if (isSupported()) {
            authenticate(object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    authenticated = true
                    listener()
                }
            })
        } else {
            Toaster.show("您的手机不支持指纹验证")
        }
    }

    /**
     * Only success is handled in the callers; errors and cancellations reach the callback with no
     * effect.
     */
    fun authenticate(callback: BiometricPrompt.AuthenticationCallback) {
        if (isSupported()) {
            // The activity must be a FragmentActivity, or this cast throws.
            BiometricPrompt(
                activity as FragmentActivity,
                activity.mainExecutor,
                callback
            ).apply {
                authenticate(BiometricPrompt.PromptInfo.Builder().apply {
                    setTitle("生物识别")
                    setSubtitle("需要生物特征验证身份")
                    setNegativeButtonText("使用密码")
                }.build())
            }

        }
    }
}
