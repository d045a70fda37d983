package cn.garvibex.nabo.model

import android.content.Context
import cn.garvibex.kat.storage.Storage
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.avatar.Avatar
import cn.garvibex.nabo.service.nabo.Nabo
import cn.garvibex.nabo.service.remote.RemoteService
import cn.garvibex.security.MD5
import json.KatType
import model.Blogger
import service.BaseService
import service.KathyService
import store.Model
import store.Table

/**
 * A blog login: the account on a blog (or the local engine's creator account, a row of its user
 * table), stored per QQ openid under its hash.
 */
class UserModel : Model {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    /**
     * The stored login with this hash, empty when there is none.
     */
    constructor(hash: String) : super() {
        // A blank hash skips storage and leaves an empty model.
        if (hash.isNotBlank()) store(Katty.openid()).alias(hash).explore { merge(KatType.toMap(it)) }
    }

    var uid: Int by IntField
    var name: String by StringField
    var nickname: String by StringField
    var site: String by StringField
    var token: String by StringField
    var role: String by StringField
    var mail: String by StringField
    var touched: Int by IntField
    var created: Int by IntField
    var modified: Int by IntField
    var domain: String by StringField
    var engine: String by StringField
    var secure: Boolean by BoolField
    var rewrite: Boolean by BoolField
    var prikey: String by StringField
    var algo: String by StringField

    /**
     * The account's hash, fixed when the login is bound.
     */
    val hash: String
        get() = data["hash"]?.toString() ?: ""

    val identity: String
        get() = hash

    /**
     * Root address of the blog, from the protocol and domain the login wizard took.
     */
    val baseUrl: String
        get() = (if (secure) "https://" else "http://") + domain + "/"

    val avatar: String
        get() = Avatar.mailToAvatar(mail)

    val blogger: Blogger
        get() = Blogger.parse(data["blogger"])

    fun updateBlogger(map: Map<String, Any?>) {
        // Copies the current blogger map and overlays the new keys, so keys not given keep their
        // values. The result is saved at once.
        data["blogger"] = LinkedHashMap(blogger.inner).apply { putAll(map) }
        save()
    }

    /**
     * Takes the user the blog answered on login and stores this login under the openid.
     */
    fun bindOpen(openid: String, data: Map<String, Any>) {
        // Accepts either a reply wrapping the user under "user" or the user map itself. The merge
        // must come first, because the hash reads the merged fields.
        merge(KatType.toMap(data["user"] ?: data))
        // The same engine, domain, uid and name always give the same hash, so binding an account
        // again updates its stored login instead of adding one.
        this.data["hash"] = MD5.parse("$engine|$domain|$uid|$name")
        // Stored under the openid passed in, not the signed-in one read from Katty.
        store(openid).alias(hash).update(inner)
    }

    fun save() {
        // A login that was never bound has no hash and is not saved.
        if (hash.isNotBlank()) store(Katty.openid()).alias(hash).update(inner)
    }

    fun delete() {
        store(Katty.openid()).alias(hash).destroy()
    }

    /**
     * The engine that answers this login's calls: the local one for "nabo", the blog's KAT
     * plugin otherwise.
     */
    fun createEngine(ctx: Context, openid: String): BaseService =
        if (engine == "nabo") Nabo(ctx, openid, this) else RemoteService(this)

    companion object : Table<UserModel>("table.user", "uid") {

        override fun create(): UserModel = UserModel()

        val factory
            get() = this

        // Logins live in the "login" storage, one route per openid, so each openid sees only its
        // own.
        private fun store(openid: String) = Storage(KathyService.receiver, "login").route(openid)

        /**
         * Every login stored for the signed-in openid.
         */
        fun getUsers(): List<UserModel> = store(Katty.openid()).collect { UserModel(KatType.toMap(it)) }
    }
}
