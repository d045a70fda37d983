package service

import okhttp3.MultipartBody
import okhttp3.Request
import request.KatRequest

/**
 * A blog engine: answers the KAT calls of one login, locally or from the blog.
 */
abstract class BaseService(val mode: Int) {

    /**
     * Runs the call and hands the result back through caller.callback().
     */
    abstract fun dispatch(client: KathyService, caller: KatRequest<*>)

    /**
     * Sends one multipart upload; answers the blog's media record.
     */
    open fun upload(request: Request.Builder, builder: MultipartBody.Builder): Any? = null
}
