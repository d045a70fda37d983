package stat

import json.KatType

/**
 * The blog's writing statistics, as the user screen shows them.
 */
class StatFormatter(private val map: Map<String, Any?>) {

    /**
     * The "creative" count is shown as the total number of words.
     */
    fun summary(): String = "共创作 ${KatType.INT.cast(map["creative"])} 字"
}
