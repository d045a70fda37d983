package request

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.utils.showErrorMessage
import json.KatType
import service.KathyService
import store.Model
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * One call to a server: the caller builds its arguments in buildParams, a client names the
 * method and sends it, and the reply comes back on the main thread as onSuccess (converted to the
 * request's type) or onError, between onStart and onFinish.
 */
abstract class KatRequest<T>(val context: Context?) {

    /**
     * Without a context the default onError shows nothing.
     */
    constructor() : this(null)

    /**
     * What the engine sees of the call: method, arguments and, once answered, the result (an
     * Exception when it failed).
     */
    class Reply(var method: String, var args: Array<Any?>, var result: Any?)

    /**
     * Has no method until bind(); without bind() the packer is null and execute() reports that
     * failure through onError.
     */
    private var reply = Reply("", emptyArray(), null)
    private var sender: ((KatRequest<T>) -> Unit)? = null
    private var packer: Any? = null

    /**
     * True when this page continues the list already shown; false for a first page or reload.
     */
    var loadMore = false

    /**
     * How long a reply may be answered from the cache, in ms; 0 keeps nothing.
     */
    var cacheTime = 0L
    private var cached = false

    open fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> = emptyArray()

    open fun onStart() {}

    open fun onSuccess(response: T) {}

    /**
     * Shows the error only on an Activity that is still running.
     */
    open fun onError(e: Exception) {
        (context as? Activity)?.takeUnless { it.isFinishing }?.let { showErrorMessage(it, e) }
    }

    open fun onFinish() {}

    fun refresh(): KatRequest<T> {
        loadMore = false
        // Both refresh() and loadMore() drop cache reads, so a reload or next page always goes to
        // the sender.
        cached = false
        return this
    }

    fun loadMore(): KatRequest<T> {
        loadMore = true
        cached = false
        return this
    }

    /**
     * Lets a reply younger than cacheTime come from the cache.
     */
    fun cache(): KatRequest<T> {
        cached = true
        return this
    }

    fun cacheFor(ms: Long): KatRequest<T> {
        cacheTime = ms
        return this
    }

    /**
     * Called by a client: names the method and how the request is sent.
     */
    fun bind(method: String, packer: Any, sender: (KatRequest<T>) -> Unit): KatRequest<T> {
        reply.method = method
        this.packer = packer
        this.sender = sender
        return this
    }

    open fun pack(packer: Any, params: Array<out Any?>): Array<out Any?> =
        buildParams(packer as KathyService, *params)

    /**
     * Builds the arguments from params and sends the call.
     */
    fun execute(vararg params: Any?): KatRequest<T> {
        onStart()
        try {
            // A fresh Reply keeps only the method, so a result from an earlier run cannot leak
            // into this one.
            reply = Reply(reply.method, arrayOf(*pack(packer!!, params)), null)
        } catch (e: Exception) {
            // A failure while building the arguments skips sending; callback still reports it on
            // the main thread, followed by onFinish.
            reply.result = e
            callback()
            return this
        }
        // A cacheTime of 0 means no cache read here and no write in callback().
        val cache = Katty.cache.takeIf { cacheTime > 0 }
        // A read needs cache(); a write happens whenever cacheTime > 0.
        if (cache != null && cached) {
            cache.read(reply.method, reply.args, cacheTime)?.let {
                reply.result = it
                // A cache hit is delivered on the calling thread, not posted to the main thread.
                deliver()
                return this
            }
        }
        sender!!(this)
        return this
    }

    fun reply(): Reply = reply

    /**
     * Hands the engine's result back on the main thread.
     */
    fun callback() {
        val result = reply.result
        // Errors are never cached; a null result is.
        if (cacheTime > 0 && result !is Exception) Katty.cache.write(reply.method, reply.args, result)
        Handler(Looper.getMainLooper()).post { deliver() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliver() {
        when (val result = reply.result) {
            is Exception -> onError(result)
            else -> try {
                onSuccess(convert(result, resultType()) as T)
            } catch (e: Exception) {
                // Failures of either the conversion or onSuccess itself reach onError, wrapped as
                // a Crash.
                onError(e as? Crash ?: Crash(e))
            }
        }
        // onFinish runs after either branch.
        onFinish()
    }

    private fun resultType(): Type? {
        // Walks up from the concrete class to the first parameterized KatRequest supertype;
        // UserRequest, for example, gives Map<String, Any?>.
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is ParameterizedType && KatRequest::class.java.isAssignableFrom(type.rawType as Class<*>)) {
                return type.actualTypeArguments[0]
            }
            type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as? Class<*>)?.genericSuperclass
        }
        // Null leaves the result unconverted.
        return null
    }

    companion object {

        /**
         * A loose value (maps, lists, numbers from JSON or the local engine) as the given type.
         */
        fun convert(value: Any?, type: Type?): Any? {
            val raw = when (type) {
                is Class<*> -> type
                is ParameterizedType -> type.rawType as Class<*>
                // List<Model> in Kotlin is List<? extends Model> to Java: its bound is the type.
                is WildcardType -> return convert(value, type.upperBounds.firstOrNull())
                else -> return value
            }
            // A List target that ArrayList can fill becomes a list converted item by item.
            if (List::class.java.isAssignableFrom(raw) && raw.isAssignableFrom(ArrayList::class.java)) {
                val item = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
                // With a raw List the item type is null, and the items stay as they are.
                return KatType.toList(value).map { convert(it, item) }
            }
            // A value already of the target class is returned as it is.
            if (value != null && raw.isInstance(value)) return value
            return when {
                raw == java.lang.Boolean::class.java -> KatType.BOOLEAN.cast(value)
                raw == java.lang.Integer::class.java -> KatType.INT.cast(value)
                raw == java.lang.Long::class.java -> KatType.LONG.cast(value)
                raw == java.lang.String::class.java -> KatType.STRING.cast(value)
                // Arrays come back as Object[], whatever the component type.
                raw.isArray -> KatType.toList(value).toTypedArray()
                Model::class.java.isAssignableFrom(raw) ->
                    raw.getConstructor(Map::class.java).newInstance(KatType.toMap(value))
                Map::class.java.isAssignableFrom(raw) -> KatType.toMap(value)
                else -> value
            }
        }
    }
}
