/*
 * Table-backed model whose companion turns the current account's expiry value from Katty into
 * display text.
 */
package cn.garvibex.nabo.entity

import androidx.annotation.Keep
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.utils.Dat
import core.KatRecord
import store.Model
import store.Table
import util.date

/**
 * Arist
 *
 * @constructor 构造函数
 */
@Keep
class Arist() : Model(), KatRecord {

    /**
     * 数据表
     */
    companion object Companion : Table<Arist>("table.litearist", "aid") {

        /**
         * 创建实体
         */
        override fun create(): Arist = Arist()

        /**
         * 获取期限文本
         */
        fun getExpiryText(): String {
            val expire: Int = Katty.expire()
            return if (Katty.isArist()) {
                // A member with expire 0 reads as permanent; any other value is formatted as a day
                // followed by the due suffix. Non-members get the not-opened text for -1 and the
                // expired text otherwise.
                if (expire == 0) {
                    "永久有效"
                } else {
                    date(expire, Dat.ONLY_DAY.pattern) + " 到期"
                }
            } else {
                if (expire == -1) "未开通" else "已过期"
            }
        }

        /**
         * 获取会员类型
         */
        fun getMembershipType(): String {
            val expire: Int = Katty.expire()
            // -1 offers opening a membership, any other value offers renewal.
            return if (expire == -1) "开通会员" else "续费会员"
        }
    }
}
