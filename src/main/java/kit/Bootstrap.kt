package kit

import cn.garvibex.nabo.module.avatar.Avatar

/**
 * What starts once the encrypted store is ready.
 */
object Bootstrap {

    /**
     * Nothing here guards a second call; each call runs Avatar.init again.
     */
    fun start() {
        Avatar.init()
    }
}
