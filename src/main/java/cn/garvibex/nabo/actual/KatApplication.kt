/*
 * Application entry point that readies the app's modules in a fixed order when the process starts.
 */
package cn.garvibex.nabo.actual

import android.app.Application
import android.content.Context
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.katty.Security
import cn.garvibex.nabo.module.biometric.Biometric
import kit.Crash
import update.Updater
import toast.Toaster
import request.Kathy
import service.KathyService
import push.Pusher
import telemetry.Telemetry
import kit.ActivityHook

/**
 * BaseApplication
 */
class KatApplication : Application() {

    /**
     * 初始化各模块
     */
    fun initLibraries(context: Context) {
        Katty.config.reload()
        Telemetry.start()
        Crash.install()
        Pusher.setup()
        Updater.check()
        Telemetry.init(context)
        Toaster.init(context)
    }

    /**
     * 生命周期 - onCreate()
     */
    override fun onCreate() {
        super.onCreate()
        // Security and Katty are readied first, before the biometric availability refresh and the
        // library setup that reloads Katty.config; ActivityHook is attached last.
        Security.ready(this)
        Katty.ready(this)
        Biometric.refreshAvailability(this)
        initLibraries(this)
        Kathy.init(this)
        KathyService.start(this)
        ActivityHook.attach(this)
    }
}
