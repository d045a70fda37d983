/*
 * Sends an order for an activity id and the data its page submitted, then passes the returned
 * string to AristActivity.onPay.
 */
package cn.garvibex.nabo.module.arist

import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.katty.Katty
import request.Kathy
import request.RequestTask
import toast.Toaster

// Places the submitted order and starts paying for it on success
class OrderRequest(
    private val id: String, private val data: String,
    private val activity: AristActivity,
    self: KatActivity<*>
) : RequestTask<String>(self) {
    /**
     * id and data are passed as the two call arguments, in that order.
     */
    override fun buildParams(kathy: Kathy, vararg params: Any?): Array<Any?> =
        kathy.call(id, data)

    override fun onSuccess(o: String) {
        super.onSuccess(o)
        o?.also {
            activity.onPay(o)
        }
    }

    override fun onStart() {
        super.onStart()
        Toaster.show("")
    }
}
