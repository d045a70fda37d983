/*
 * User record backed by a Table keyed on uid, exposing stored fields through delegates and turning
 * role, mail and name into display text. Only name is writable from Kotlin; the rest are read-only
 * views of the stored data.
 */
package cn.garvibex.nabo.entity

import androidx.annotation.Keep
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.avatar.Avatar
import store.Model
import store.Table

/**
 * 用户
 *
 * @constructor 构造函数
 */
@Keep
class User constructor() : Model() {

    /**
     * 用户表
     */
    companion object Companion : Table<User>("table.liteuser", "uid") {
        override fun create(): User = User()
    }

    /**
     * 用户标识
     */
    val uid : Int by IntField

    /**
     * 用户名称
     */
    var name : String by StringField

    /**
     * 邮箱地址
     */
    val mail : String by StringField

    /**
     * 开放标识
     */
    val open : String by StringField

    /**
     * 联合标识
     */
    val union : String by StringField

    /**
     * 用户昵称
     */
    val nickname : String by StringField

    /**
     * 用户角色
     */
    val role : String by StringField

    /**
     * 设备标识
     */
    val device : Int by IntField

    /**
     * 版本标识
     */
    val version : Int by IntField

    /**
     * 受限标志
     */
    val blocked : Boolean by BoolField

    /**
     * 验证标志
     */
    val verified : Boolean by BoolField

    /**
     * 触摸状态
     */
    val touched : Int by IntField

    /**
     * 创建状态
     */
    val created : Int by IntField

    /**
     * 修改状态
     */
    val modified : Int by IntField

    /**
     * 实名用户
     */
    fun isEntity() : Boolean {
        // Example: uid 100000 gives false, 100001 gives true.
        return uid > 100000
    }

    /**
     * 角色转文本
     */
    fun getRoles() : String {
        // Matching is exact and case-sensitive; any other role falls to the unknown text.
        return when(role) {
            "controller" -> "管理员"
            "contractor" -> "签约博主"
            "subscriber" -> "独立博主"
            "developer" -> "开发者"
            else -> "未知"
        }
    }

    /**
     * 开发管理
     */
    fun isControl() : Boolean {
        // Developers and controllers both count; every other role, including the others getRoles
        // knows, does not.
        if (isDeveloper()) return true
        return isController()
    }

    /**
     * 开发用户
     */
    fun isDeveloper() : Boolean {
        return "developer" == role
    }

    /**
     * 管理用户
     */
    fun isController() : Boolean {
        return "controller" == role
    }

    /**
     * 电子邮件
     */
    fun getEmail() : String {
        // Three outcomes: blank mail gives unbound, otherwise verified gives bound and unverified
        // gives not verified.
        if (mail.isBlank()) return "未绑定"
        return if (verified) "已绑定" else "未验证"
    }

    /**
     * 用户姓名
     */
    fun getNames() : String {
        return if (this.name.isBlank()) "未开放" else this.name
    }

    /**
     * 用户头像
     */
    fun getAvatar() : String {
        // Mail is turned into an avatar only for verified users; everyone else gets the default
        // avatar from Katty.literacy().
        return if (verified) Avatar.mailToAvatar(mail) else Katty.literacy().defaultAvatar
    }
}
