/*
 * Carries API calls for one user to a blog over HTTP. dispatch runs each request on its own thread
 * and stores either the result or the thrown exception in the reply before calling back, while
 * upload sends multipart forms to a separate upload action with the token added. Both go through
 * execute, which adds basic auth when configured and rejects failed non-JSON replies, and then
 * through answer, which turns an error object into a Crash.
 */
package cn.garvibex.nabo.service.remote

import json.KatType
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import request.KatRequest
import service.BaseService
import service.KathyService
import java.util.concurrent.TimeUnit

/**
 * The engine of a blog with the KAT plugin: each call is one HTTP POST of {method, args, token}
 * to the blog, answered by {result} or {error: {code, message}}.
 */
class RemoteService(val user: UserModel) : BaseService(mode = 1) {

    /**
     * The index.php/ segment goes in only when rewriting is off, giving baseUrl +
     * "index.php/action/kat"; otherwise the endpoint is baseUrl + "action/kat".
     */
    val endpoint: String
        get() = user.baseUrl + (if (user.rewrite) "" else "index.php/") + "action/kat"

    override fun dispatch(client: KathyService, caller: KatRequest<*>) {
        Thread {
            val reply = caller.reply()
            // The exception is not rethrown: it becomes the reply's result, and callback is
            // invoked on this worker thread either way.
            reply.result = try {
                post(endpoint, mapOf("method" to reply.method, "args" to reply.args, "token" to user.token))
            } catch (e: Exception) {
                e
            }
            caller.callback()
        }.start()
    }

    override fun upload(request: Request.Builder, builder: MultipartBody.Builder): Any? {
        builder.addFormDataPart("token", user.token)
        return answer(execute(request.url(user.baseUrl + (if (user.rewrite) "" else "index.php/") + "action/kat-upload")
            .post(builder.build())))
    }

    companion object {
        /**
         * One client serves all instances; callTimeout caps the whole call at 60 seconds.
         */
        private val http = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()

        /**
         * Posts the body as JSON and answers the reply's result, or throws its error as a Crash.
         */
        fun post(url: String, body: Map<String, Any?>): Any? =
            answer(execute(Request.Builder().url(url)
                .post(KatType.stringify(body).toRequestBody("application/json; charset=utf-8".toMediaType()))))

        private fun execute(request: Request.Builder): String {
            val auth = Katty.config.basicAuth()
            if (auth.isNotBlank()) request.header("Authorization", auth)
            http.newCall(request.build()).execute().use { response ->
                val text = response.body?.string() ?: ""
                // A failed status still passes when the body starts with {, so the blog's JSON
                // error reaches answer with its own message; a 500 with an HTML page throws with
                // code 500.
                if (!response.isSuccessful && !text.startsWith("{")) throw Crash("服务器异常 ${response.code}", response.code)
                return text
            }
        }

        private fun answer(text: String): Any? {
            val reply = KatType.toMap(text)
            val error = reply["error"]
            if (error != null) {
                val map = KatType.toMap(error)
                throw Crash(map["message"]?.toString() ?: error.toString(), KatType.INT.cast(map["code"]))
            }
            // A reply with neither error nor result throws instead of answering null.
            if (!reply.containsKey("result")) throw Crash("服务器回复无法解析")
            return reply["result"]
        }
    }
}
