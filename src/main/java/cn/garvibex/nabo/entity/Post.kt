/*
 * Post record backed by a Table keyed on pid, whose fields are delegates over the model's stored
 * data and can be filled from a map through merge. blogger, topics and device are parsed lazily
 * from that data on first read, and the helper methods compare the post's bid and label against
 * state read from Katty.
 */
package cn.garvibex.nabo.entity

import json.KatType
import codec.Codec
import cn.garvibex.nabo.katty.Katty
import core.KatRecord
import model.Blogger
import service.KathyService
import store.Model
import store.Table
import util.toRelativeTime
import json.JsonUtil

/**
 * 文章
 *
 */
class Post() : Model(), KatRecord {

    constructor(map: Map<String, Any?>) : this() {
        merge(map)
    }

    /**
     * 文章表
     */
    companion object Companion : Table<Post>("table.litepost", "pid") {
        override fun create(): Post = Post()
    }

    /**
     * 文章标识
     */
    @Suppress("unused")
    var pid : Int by IntField

    /**
     * 文章博主
     */
    @Suppress("unused")
    val blogger : Blogger by lazy {
        // Parsed once on first access; later changes to data are not seen here.
        return@lazy Blogger.parse(data["blogger"])
    }

    /**
     * 博主标识
     */
    @Suppress("unused")
    var bid : Int by IntField

    /**
     * 文章题目
     */
    @Suppress("unused")
    var title : String by StringField

    /**
     * 文章链接
     */
    @Suppress("unused")
    var link : String by StringField

    /**
     * 文章标签
     */
    @Suppress("unused")
    var label : Int by IntField

    /**
     * 文章内容
     */
    @Suppress("unused")
    var message : String by StringField

    /**
     * 主题列表
     */
    @Suppress("unused")
    val topics : Array<String> by lazy { KatType.toArray(JsonUtil.parse(this.topic)) }
    /**
     * topics is derived from this JSON text once, so assigning topic after topics has been read
     * leaves topics unchanged; mobile and device behave the same way.
     */
    var topic : String by StringField

    /**
     * 设备列表
     */
    @Suppress("unused")
    val device : Array<String> by lazy { KatType.toArray(JsonUtil.parse(this.mobile)) }
    var mobile : String by StringField

    /**
     * 创建时间
     */
    @Suppress("unused")
    var created : Int by IntField

    /**
     * 发文日期
     */
    @Suppress("unused")
    fun getCreatedText() : String {
        return created.toRelativeTime()
    }

    /**
     * VIP用户
     */
    @Suppress("unused")
    fun isVip() : Boolean {
        // The author always counts; for other posts the result depends on Katty.liteuser, not on
        // the post's own blogger.
        if (isCurrentUser()) return true
        return Katty.liteuser.isControl()
    }

    /**
     * 特刊博文
     */
    @Suppress("unused")
    fun isSpecial() : Boolean {
        return label == 0xB
    }

    /**
     * 当前博主
     */
    @Suppress("unused")
    fun isCurrentUser() : Boolean {
        return bid == Katty.literacy().profile.bid
    }

    /**
     * toString()
     */
    @Suppress("unused")
    override fun toString(): String {
        // The text form comes from Codec.encode with KathyService.receiver, not from a field
        // listing.
        return Codec.encode(KathyService.receiver, this)
    }
}
