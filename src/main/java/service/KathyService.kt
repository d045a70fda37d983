/*
 * Each facade hands one KAT method name and a request to send, which binds the request to this
 * client with a callback that dispatches it through the engine. The engine is picked only when
 * that callback runs: an engine set on this client wins; otherwise the current login's engine is
 * used, kept in a cache and rebuilt when the login changes. The companion holds the shared client
 * and the application context. start must run before any engine is built, because building one
 * reads the lateinit context.
 */
package service

import android.content.Context
import cn.garvibex.kat.crash.Crash
import cn.garvibex.kat.storage.Storage
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import core.KatReceiver
import request.Kathy
import request.RequestTask
import request.KatRequest

/**
 * Client of the blog engine of the current login (or of the one the login wizard sets): each
 * facade names a KAT method and sends the request to the engine.
 */
class KathyService {

    var type = MODE_NORMAL

    /**
     * Only the engine setter fills this; while it is set, the current login's engine is never
     * used.
     */
    private var custom: BaseService? = null
    /**
     * The cached engine together with the user model it was built for. The getter compares them by
     * identity (===), so a new UserModel instance causes a rebuild even if its fields are equal.
     */
    private var built: Pair<UserModel, BaseService>? = null

    /**
     * The engine set on this client, else the engine of the current login.
     */
    var engine: BaseService
        get() = custom ?: Katty.userModelInstance.let { user ->
            built?.takeIf { it.first === user }?.second
                ?: user.createEngine(context, Katty.openid()).also { built = user to it }
        }
        set(value) {
            // The setter takes a non-null engine, so this client has no way back to the login's
            // engine.
            custom = value
        }

    /**
     * The call's arguments, as the engine reads them (args[0] is the payload).
     */
    fun call(vararg args: Any?): Array<Any?> = arrayOf(*args)

    /**
     * engine is read inside the lambda, so it is resolved when the request runs the callback, not
     * when send is called.
     */
    fun <T> send(method: String, request: KatRequest<T>): KatRequest<T> =
        request.bind(method, this) { engine.dispatch(this, it) }

    /**
     * The facades differ only in the method string, and a facade's name does not always match it:
     * list, fetch and update send the theme methods.
     */
    fun <T> version(request: KatRequest<T>) = send("kat_version", request)
    fun <T> login(request: KatRequest<T>) = send("kat_user_login", request)
    fun <T> user(request: KatRequest<T>) = send("kat_user_pull", request)
    fun <T> stat(request: KatRequest<T>) = send("kat_stat_pull", request)
    fun <T> notes(request: KatRequest<T>) = send("kat_note_drag", request)
    fun <T> fetchNote(request: KatRequest<T>) = send("kat_note_pull", request)
    fun <T> saveNote(request: KatRequest<T>) = send("kat_note_push", request)
    fun <T> deleteNote(request: KatRequest<T>) = send("kat_note_roll", request)
    fun <T> noteExtra(request: KatRequest<T>) = send("kat_note_extra", request)
    fun <T> fetchMetas(request: KatRequest<T>) = send("kat_meta_drag", request)
    fun <T> listDynamics(request: KatRequest<T>) = send("kat_dynamic_drag", request)
    fun <T> saveDynamic(request: KatRequest<T>) = send("kat_dynamic_push", request)
    fun <T> deleteDynamic(request: KatRequest<T>) = send("kat_dynamic_roll", request)
    fun <T> friends(request: KatRequest<T>) = send("kat_friend_drag", request)
    fun <T> saveFriend(request: KatRequest<T>) = send("kat_friend_push", request)
    fun <T> deleteFriend(request: KatRequest<T>) = send("kat_friend_roll", request)
    fun <T> discusses(request: KatRequest<T>) = send("kat_discuss_drag", request)
    fun <T> markDiscuss(request: KatRequest<T>) = send("kat_discuss_mark", request)
    fun <T> deleteDiscuss(request: KatRequest<T>) = send("kat_discuss_roll", request)
    fun <T> replyDiscuss(request: KatRequest<T>) = send("kat_discuss_push", request)
    fun <T> medias(request: KatRequest<T>) = send("kat_media_drag", request)
    fun <T> clean(request: KatRequest<T>) = send("kat_media_clean", request)
    fun <T> options(request: KatRequest<T>) = send("kat_option", request)
    fun <T> pluginList(request: KatRequest<T>) = send("kat_plugin_drag", request)
    fun <T> pluginSwitch(request: KatRequest<T>) = send("kat_plugin_switch", request)
    fun <T> pluginOption(request: KatRequest<T>) = send("kat_plugin_option", request)
    fun <T> list(request: KatRequest<T>) = send("kat_theme_drag", request)
    fun <T> fetch(request: KatRequest<T>) = send("kat_theme_option", request)
    fun <T> update(request: KatRequest<T>) = send("kat_theme_switch", request)

    /**
     * The cached replies of one method, e.g. to drop them after a change.
     */
    fun cache(method: String): Storage = Katty.cache.group(method)

    companion object {
        const val MODE_NORMAL = 0
        const val MODE_LOGIN = 1

        /**
         * The record types the app's codec knows.
         */
        @JvmField
        val receiver = KatReceiver(Crash::class.java)

        // Set only by start and read by the engine getter through createEngine; reading it before
        // start throws UninitializedPropertyAccessException.
        private lateinit var context: Context
        // Built on the first getInstance. create returns a separate client with its own engine
        // override and cache.
        private val single by lazy { KathyService() }

        @JvmStatic
        fun getInstance(): KathyService = single

        fun create(): KathyService = KathyService()

        fun start(ctx: Context) {
            context = ctx.applicationContext
        }

        /**
         * Fetches the push key of the signed-in account again and keeps it.
         */
        fun refreshPush(ctx: Context) {
            // A one-off task sent through the session's pushKey rather than through a KathyService
            // facade.
            Katty.session.pushKey(object : RequestTask<Map<String, Any?>>(ctx) {
                // The payload is a single argument, 0.
                override fun buildParams(kathy: Kathy, vararg params: Any?) = kathy.call(0)

                override fun onSuccess(response: Map<String, Any?>) {
                    // The stored key changes only when the reply has a non-null "key"; its
                    // toString() is saved.
                    response["key"]?.let { Katty.literacy().pushKey = it.toString() }
                }

                // Failures are ignored, and the previous push key stays.
                override fun onError(e: Exception) {}
            }).execute()
        }
    }
}
