package upload

import android.app.Activity
import android.os.Handler
import android.os.Looper
import json.KatType
import compress.Compressor
import compress.CompressOptions
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.MediaModel
import cn.garvibex.nabo.module.picker.model.Graphic
import cn.garvibex.nabo.module.portray.Portray
import cn.garvibex.nabo.utils.showErrorMessage
import model.StoreItem
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import util.time
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Uploads picked files, one after another: to the blog of the current login (the engine's
 * multipart upload), or, for a graphic whose target is an image bed, by one plain HTTP PUT built
 * from the bed's fields. Each upload runs between onStart and onFinish; a success hands back the
 * placeholder the editor holds for the file ("file://" + path) and the uploaded media.
 */
open class Sentry(val activity: Activity) {

    private val main = Handler(Looper.getMainLooper())

    open fun onStart() {}

    open fun onUploaded(explore: String, media: MediaModel) {}

    open fun onFinish() {}

    /**
     * Where an upload without an image bed goes.
     */
    fun target(): String = "上传到博客 ${Katty.userModelInstance?.baseUrl ?: ""}"

    fun send(graphics: List<Graphic>) {
        // Files queue on one worker shared by every Sentry, so uploads run one at a time and in
        // order.
        graphics.forEach(::attach)
    }

    /**
     * Uploads the files whose placeholders the editor holds.
     */
    fun uploadAll(portray: Portray, graphics: ArrayList<Graphic>) {
        // Only the attach calls fall inside the batch edit; the uploads finish later, outside it.
        portray.beginBatchEdit()
        graphics.forEach(::attach)
        portray.endBatchEdit()
    }

    fun attach(graphic: Graphic) {
        // onStart runs on the caller's thread once per file, and onFinish follows once per file on
        // the main thread.
        onStart()
        worker.execute {
            val result: Any = try {
                upload(graphic)
            } catch (e: Exception) {
                // Any failure is carried to the main thread as the result.
                e
            }
            main.post {
                if (result is MediaModel) {
                    onUploaded("file://${graphic.path}", result)
                } else if (!activity.isFinishing) {
                    // A Crash is shown as it is; other exceptions are wrapped in one.
                    showErrorMessage(activity, result as? Crash ?: Crash(result as Exception))
                }
                onFinish()
            }
        }
    }

    private fun upload(graphic: Graphic): MediaModel {
        var file = File(graphic.path)
        if (!file.exists()) throw Crash("文件不存在 ${graphic.displayName}")
        // Only images marked for compression are recompressed before upload.
        if (graphic.isCompress && graphic.isImage) file = Compressor.compress(activity, file, CompressOptions(80))
        // An unknown type is sent as application/octet-stream.
        val mime = graphic.mimeType ?: "application/octet-stream"
        val target = graphic.target
        // A graphic with an image bed never reaches the blog.
        if (target != null) return toBed(target, file, mime)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody(mime.toMediaTypeOrNull()))
        // The form field "file" carries the file; the engine answers with the blog's media record.
        return MediaModel.toMediaModel(Katty.client.engine.upload(Request.Builder(), body))
    }

    /**
     * PUT {address}/{route}/{name}, authorised by the bed's id and key; the file is then served at
     * {domain}/{route}/{name}.
     */
    private fun toBed(bed: StoreItem, file: File, mime: String): MediaModel {
        if (bed.address.isBlank() || bed.domain.isBlank()) throw Crash("储存桶 ${bed.alias} 缺少地址或域名")
        // A route of "/img/" and a file a.png give "img/a.png"; an empty route gives just "a.png".
        val path = listOf(bed.route.trim('/'), file.name).filter { it.isNotEmpty() }.joinToString("/")
        val request = Request.Builder().url(bed.address.trimEnd('/') + "/" + path)
            .put(file.asRequestBody(mime.toMediaTypeOrNull()))
        // Without an id no Authorization header is sent, and the key goes unused.
        if (bed.id.isNotEmpty()) request.header("Authorization", okhttp3.Credentials.basic(bed.id, bed.key))
        // The response is closed after the check; any status outside 200–299 fails with its code.
        http.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw Crash("储存桶 ${bed.alias} 上传失败 ${response.code}", response.code)
        }
        val now = time()
        // The record is built here rather than read back, with both times set to now in seconds.
        return MediaModel(KatType.toMap(mapOf(
            "name" to file.name, "link" to bed.domain.trimEnd('/') + "/" + path, "path" to path,
            "mime" to mime, "length" to file.length(), "created" to now, "modified" to now
        )))
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor()
        /**
         * The whole call, upload included, must finish within 60 s.
         */
        private val http = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
    }
}
