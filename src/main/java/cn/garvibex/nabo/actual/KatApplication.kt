package cn.garvibex.nabo.actual

import android.app.Application
import android.content.Context
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.katty.Security
import cn.garvibex.nabo.module.biometric.Biometric
import m0.Analytics
import o.Crash
import o.Updater
import o1.Toaster
import p1.Kathy
import p1.KathyService
import r.Pusher
import l.Telemetry
import v1.Preferences
import v1.Stats
import v1.Storage
import y0.Hooks

/**
 * BaseApplication
 */
class KatApplication : Application() {

    /**
     * 初始化各模块
     */
    fun initLibraries(context: Context) {
        // Preferences are reset before storage and the other modules start, so they begin from the
        // reset state.
        Preferences.reset()
        Storage.init(context)
        Telemetry.start()
        Crash.install()
        Pusher.setup()
        Updater.check()
        Stats.init(context)
        Toaster.init(context)
        Analytics.start()
    }

    /**
     * 生命周期 - onCreate()
     */
    override fun onCreate() {
        super.onCreate()
        // Security and Katty are readied before the biometric module and the other libraries,
        // which are then initialised in this order.
        Security.ready(this)
        Katty.ready(this)
        Biometric.init(this)
        initLibraries(this)
        Kathy.init(this)
        KathyService.start(this)
        Hooks.attach(this)
    }
}
