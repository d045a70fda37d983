/*
 * Base activity that runs a fixed onCreate sequence for subclasses: register with ActivityHook,
 * free the screen orientation, run the biometric check, then the initViews and initData hooks, and
 * unregister on destroy. Subclasses are expected to call bindView inside initViews, because
 * binding is lateinit and reading it earlier throws.
 */
package cn.garvibex.nabo.actual

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import cn.garvibex.nabo.module.biometric.Biometric
import kit.ActivityHook

/**
 * BaseActivity
 */
open class KatActivity<Binding : ViewBinding> : AppCompatActivity() {

    /**
     * 当前实例
     */
    val self: KatActivity<*> = this

    /**
     * 视图绑定
     */
    lateinit var binding: Binding

    /**
     * 虚方法: onCreate()
     */
    open fun initViews() {}

    /**
     * 虚方法: onCreate()
     */
    open fun initData() {}

    /**
     * 指纹登陆
     */
    open fun checkBiometric() {
        Biometric.finishIfUnauthenticated(self)
    }

    /**
     * 绑定视图
     */
    fun bindView(bind: Binding) {
        this.binding = bind
        setContentView(bind.root)
    }

    /**
     * 不限定屏幕方向
     */
    fun unlockOrientation() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    /**
     * 生命周期: onCreate()
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ActivityHook.onCreated(self)
        unlockOrientation()
        // onCreate does not stop after this call, so initViews and initData still run whatever the
        // check decides.
        checkBiometric()
        initViews()
        initData()
    }

    /**
     * 生命周期: onDestroy()
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityHook.onDestroyed(self)
    }
}
