/*
 * Keeps circle settings in a map that is loaded once, on first access, from the "lite" storage
 * under the alias "circle". saveData stores new JSON under the same alias and merges it into that
 * map. getPageSize and getTabs read the map and fall back to defaults when a key is missing.
 * canPost checks whether the user may post, and buildFillScript builds a javascript: URL that
 * fills a comment form from the current user's profile.
 */
package cn.garvibex.nabo.module.circle.util

import json.KatType
import android.content.Context
import cn.garvibex.kat.KatAny
import cn.garvibex.kat.storage.Storage
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.module.circle.CirclerActivity
import service.KathyService
import toast.Toaster

object CircleChippy {

    /**
     * The map is filled only on first access. If reading() returns null, it stays empty, so every
     * getter returns its default.
     */
    val data by lazy {
        KatAny().also {
            val storage = Storage(KathyService.receiver, "lite")
            storage.alias("circle")
            storage.reading()?.let { value ->
                it.putAll(KatType.parse<Any?>(value))
            }
        }
    }

    // 生成自动填写评论表单（昵称、邮箱、网址）的脚本
    @JvmStatic
    fun buildFillScript(): String {
        val user = Katty.userModelInstance
        // Single quotes are removed from each value so it cannot end the JavaScript string literal
        // early. For example, O'Neil is written as ONeil.
        return "javascript:document.getElementById('author').value = " +
                "'${user.nickname.replace("'", "")}';" +
                "document.getElementById('mail').value = " +
                "'${user.mail.replace("'", "")}';" +
                "document.getElementById('url').value = " +
                "'${user.baseUrl.replace("'", "")}';"
    }

    fun saveData(merge: String) {
        // Storage is given the string before it is parsed into the in-memory map. If parsing fails
        // after resolve, the map is left as it was, and the exception is only printed.
        try {
            val storage = Storage(KathyService.receiver, "lite")
            storage.alias("circle")
            storage.resolve(merge)
            data.putAll(KatType.parse<Any?>(merge))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The sign-up check comes first: an unsigned user gets a toast and is sent to CirclerActivity.
     * Only a signed user is then checked for being blocked.
     */
    fun canPost(context: Context): Boolean {
        val account = Katty.literacy().profile
        return if (!account.isSigned) {
            Toaster.show("还未签约小圈子噢")
            CirclerActivity.start(context)
            false
        } else {
            if (Katty.liteuser.blocked) {
                Toaster.show("您已被列入南博黑名单")
                false
            } else true
        }
    }

    fun getPageSize(): Int {
        // 从配置读取 size 字段，默认 10
        return data["size"]?.let { KatType.INT.cast(it) } ?: 10
    }

    /**
     * A missing tabs entry is null, so the four default labels are used.
     */
    fun getTabs(): Array<out String> {
        // 从配置读取 tabs 字段，没有时使用默认标签
        return data["tabs"].let { if (it is Any) KatType.toArray(it) else null }
            ?: arrayOf("我的", "圈子", "推荐", "关注")
    }
}
