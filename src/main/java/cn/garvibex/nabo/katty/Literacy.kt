/*
 * Holds per-account settings in a key-value store loaded from the "core" storage under the
 * "literacy" alias, with most keys suffixed by the current hash or openid so each account keeps
 * its own values. Every resolve call and every delegated write persists the whole store. login
 * swaps the user model and sets hash before version, because the version key is built from hash.
 * loginState, avatar and the profile getters read Katty's shared user state rather than this
 * store.
 */
package cn.garvibex.nabo.katty

import android.content.Context
import androidx.annotation.Keep
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.avatar.Avatar
import cn.garvibex.kat.storage.Storage
import service.KathyService
import kit.RegHook
import util.AppInfo
import util.time
import kotlin.reflect.KProperty

class Literacy {

    val store = KatAny()

    var hash: String by LiteracyDelegate

    var pushKey: String by LiteracyDelegate

    init {
        // The store must be filled before the next line, since the hash getter reads it to build
        // the user model.
        Storage(KathyService.receiver, "core").apply { alias("literacy") }.explore(store)
        Katty.userModelInstance = UserModel(hash)
    }

    val avatar :String
        get() = with(Katty.liteuser){ if (verified) Avatar.mailToAvatar(mail) else defaultAvatar }

    // QQ avatar of the signed-in openid
    val defaultAvatar : String
        get() = "https://thirdqq.qlogo.cn/qqapp/QQ_APP_ID/${Katty.openid()}/100"

    val loginState :Int
        get() = if (Katty.liteuser.uid < 100001 || !Katty.tencentInstance.isSessionValid) 0 else
            if(allow40) 2 else 1

    fun save(data: Map<String, Any?>){
        Katty.userModelInstance.updateBlogger(data)
    }

    var version : String
        get() = emit("version_$hash")
        set(value) {
            // A blank value leaves the stored version as it was; allow40 follows the stored one.
            if (value.isNotBlank()){
                emit("version_$hash",value)
            }
            // Stored "2.1" with app version "2.1.5" gives true; an empty stored version matches
            // any app version.
            allow40 = AppInfo.versionName().startsWith(version)
        }

    var allow40 : Boolean
        get() = store.toBoolean("allow_4.0_$hash")
        set(value) {
            resolve("allow_4.0_$hash",value)
        }

    /**
     * Keyed by openid, while markTouched below is keyed by hash.
     */
    fun touch(){
        resolve("touch_${Katty.openid()}", time())
    }

    val touchTime : Long
        get() = store.toLong("touch_${Katty.openid()}")

    fun markTouched(){
        resolve("touched_$hash", time())
    }

    val touchedTime : Long
        get() = store.toLong("touched_$hash")

    /**
     * Engines "nabo" and "halo" are never custom hosts; any other engine counts as one when the
     * app version does not start with the stored version.
     */
    val isCustomHost
        get() = when(Katty.userModelInstance.engine) {
            "nabo","halo" -> false
            else -> !AppInfo.versionName().startsWith(version)
        }

    var biome : Boolean
        get() = store.toBoolean("biome_${Katty.openid()}")
        set(value) {
            resolve("biome_${Katty.openid()}",value)
        }

    /**
     * A blank code keeps the version already stored for the new hash and only recomputes allow40.
     */
    fun login(context: Context, user: UserModel, code : String = ""){
        Katty.userModelInstance = user
        hash = user.hash

        this.version = code
        RegHook.loadSucceed(user.hash)
        KathyService.refreshPush(context)
    }

    fun matchesHash(user: UserModel) = hash == user.hash

    val nickname: String
        get() = Katty.userModelInstance.nickname

    val name : String
        get() = Katty.userModelInstance.name

    val uid : Int
        get() = Katty.userModelInstance.uid

    val mail : String
        get() = Katty.userModelInstance.mail

    val mailAvatar : String
        get() = mail.let { if (it.isBlank()) defaultAvatar else Avatar.mailToAvatar(it) }

    val account: String
        get() = Katty.userModelInstance.baseUrl

    val profile
        get() = Katty.userModelInstance.blogger

    /**
     * Reads and emit writes touch only memory; resolve is what persists.
     */
    @Keep
    fun emit(key: String): String = store.toString(key)

    @Keep
    fun emit(key: String, value: Any?){
        store.put(key, value)
    }

    @Keep
    fun resolve(key: String,value: Any?){
        emit(key, value)
        resolve()
    }

    @Keep
    fun resolve(){
        // Rewrites the entire store on each call.
        Storage(KathyService.receiver, "core").apply { alias("literacy") }.update(store)
    }

    // Keeps each delegated property in the store under the property's own name
    object LiteracyDelegate {
        operator fun getValue(thisRef: Literacy, property: KProperty<*>): String = thisRef.store.toString(property.name)
        /**
         * Persists on every assignment; the returned value is not used by property delegation.
         */
        operator fun setValue(thisRef: Literacy, property: KProperty<*>, value: Any?): Literacy {
            thisRef.store.set(property.name, value)
            thisRef.resolve()
            return thisRef
        }
    }

}
