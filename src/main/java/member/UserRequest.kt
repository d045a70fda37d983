package member

import json.KatType
import android.content.Context
import cn.garvibex.nabo.katty.Katty
import request.KatRequest

/**
 * Pulls the blog account again; the reply's user updates the current login.
 */
open class UserRequest(context: Context) : KatRequest<Map<String, Any?>>(context) {

    /**
     * Only the reply's "user" entry is used; other keys are ignored.
     */
    override fun onSuccess(response: Map<String, Any?>) {
        Katty.userModelInstance.apply {
            merge(KatType.toMap(response["user"]))
            save()
        }
    }
}
