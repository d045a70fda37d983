package kit

import cn.garvibex.nabo.katty.Katty

object RegHook {

    /**
     * A blog login succeeded: the account is marked as used now.
     */
    fun loadSucceed(hash: String) {
        // A blank hash does not count as a login, so nothing is marked.
        if (hash.isNotBlank()) Katty.literacy().markTouched()
    }
}
