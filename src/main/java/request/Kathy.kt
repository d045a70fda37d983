/*
 * Sends requests to one server over HTTP. send binds a KatRequest to a method name and a sender,
 * so the caller runs execute afterwards; the sender posts on a new thread, stores the reply or the
 * exception as the result and calls callback, which delivers it on the main thread. Each named
 * method fixes one method name, and init must set server before anything is sent.
 */
package request

import android.content.Context
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.service.remote.RemoteService
import listener.OnFinishListener

/**
 * Client of the app's own server (the lite account, the circle, membership): one HTTP POST of
 * {method, args, openid, token, uid} a call, to the address the setting "kathy.server" gives.
 */
class Kathy {

    /**
     * Empty until init runs; only init sets it.
     */
    var server: String = ""
        private set

    /**
     * The call's arguments, as the server reads them.
     */
    fun call(vararg args: Any?): Array<Any?> = arrayOf(*args)

    fun <T> send(method: String, request: KatRequest<T>): KatRequest<T> = request.bind(method, this) {
        Thread {
            val reply = it.reply()
            // An exception is kept as the result, so callback skips the cache and deliver reports
            // it through onError.
            reply.result = try {
                // Each post carries the current openid, Katty.a() and uid beside the method and
                // args.
                RemoteService.post(server, mapOf("method" to reply.method, "args" to reply.args,
                    "openid" to Katty.openid(), "token" to Katty.a(), "uid" to Katty.uid()))
            } catch (e: Exception) {
                e
            }
            // Runs on this worker thread; callback itself posts the delivery to the main looper.
            it.callback()
        }.start()
    }

    /**
     * Each wrapper only fixes the method name; the caller still calls execute on the returned
     * request.
     */
    fun <T> liteLogin(request: KatRequest<T>) = send("lite_user_login", request)
    fun <T> refreshUser(request: KatRequest<T>) = send("lite_user_pull", request)
    fun <T> bindMail(request: KatRequest<T>) = send("lite_mail_bind", request)
    fun <T> verifyMail(request: KatRequest<T>) = send("lite_mail_verify", request)
    fun <T> suspend(request: KatRequest<T>) = send("lite_user_destroy", request)
    fun <T> backupSetting(request: KatRequest<T>) = send("lite_setting_push", request)
    fun <T> restoreSetting(request: KatRequest<T>) = send("lite_setting_pull", request)
    fun <T> pushKey(request: KatRequest<T>) = send("lite_push_key", request)
    fun <T> translate(request: KatRequest<T>) = send("lite_translate", request)
    fun <T> ocr(request: KatRequest<T>) = send("lite_ocr", request)
    fun <T> posts(request: KatRequest<T>) = send("lite_circle_drag", request)
    fun <T> deletePost(request: KatRequest<T>) = send("lite_circle_roll", request)
    fun <T> follow(request: KatRequest<T>) = send("lite_circle_follow", request)
    fun <T> vote(request: KatRequest<T>) = send("lite_circle_vote", request)
    fun <T> submitDevice(request: KatRequest<T>) = send("lite_circle_mobile", request)
    fun <T> recommend(request: KatRequest<T>) = send("lite_circle_recommend", request)
    fun <T> report(request: KatRequest<T>) = send("lite_circle_report", request)
    fun <T> push(request: KatRequest<T>) = send("lite_circle_push", request)
    fun <T> applyBlogger(request: KatRequest<T>) = send("lite_blogger_push", request)
    fun <T> fetchBlogger(request: KatRequest<T>) = send("lite_blogger_pull", request)
    fun <T> requestRecords(request: KatRequest<T>) = send("lite_arist_records", request)
    fun <T> requestAbout(request: KatRequest<T>) = send("lite_arist_about", request)
    fun <T> requestActor(request: KatRequest<T>) = send("lite_arist_actor", request)
    fun <T> requestOrder(request: KatRequest<T>) = send("lite_arist_order", request)
    fun <T> requestTrade(request: KatRequest<T>) = send("lite_arist_trade", request)
    fun <T> requestPrivileges(request: KatRequest<T>) = send("lite_arist_privileges", request)

    /**
     * Asks the server for the membership again; what it grants goes to the native core.
     */
    fun refreshAll(listener: OnFinishListener) {
        send("lite_arist_pull", object : RequestTask<String>() {
            override fun onSuccess(response: String) {
                // Nothing is passed on for a blank reply.
                if (response.isNotBlank()) Katty.arist(response)
            }

            // deliver calls onFinish after success or error, so the listener hears back in both
            // cases.
            override fun onFinish() = listener.onFinish()
        }).execute()
    }

    /**
     * Drops what was kept of the signed-out account's replies.
     */
    fun signOut() {
        // Empties Katty.cache, from which execute answers cached calls.
        Katty.cache.clear()
    }

    companion object {
        /**
         * Created on first use; getInstance and init share it.
         */
        private val single by lazy { Kathy() }

        @JvmStatic
        fun getInstance(): Kathy = single

        /**
         * Reads the server's address from its setting.
         */
        fun init(context: Context) {
            // Falls back to an empty address when the property is unset; the context is not read.
            single.server = System.getProperty("kathy.server", "")
        }
    }
}
