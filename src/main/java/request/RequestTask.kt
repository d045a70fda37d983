package request

import android.content.Context

/**
 * A call to the app's own server: like KatRequest, with its arguments built through Kathy.
 */
abstract class RequestTask<T>(context: Context?) : KatRequest<T>(context) {

    constructor() : this(null)

    /**
     * Sends no arguments unless overridden; the Kathy passed in builds them.
     */
    open fun buildParams(kathy: Kathy, vararg params: Any?): Array<out Any?> = emptyArray()

    /**
     * The packer must be a Kathy; any other type throws ClassCastException here.
     */
    override fun pack(packer: Any, params: Array<out Any?>): Array<out Any?> =
        buildParams(packer as Kathy, *params)
}
