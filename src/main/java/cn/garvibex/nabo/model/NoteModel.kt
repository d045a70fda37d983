/*
 * Models one note as delegated fields over a backing data map, classifies it by type ("post" or
 * "page") and status, and reads or writes it through a "note" Storage under the "draft" route,
 * keyed by nid. The companion lists stored notes and loads one into a caller's model. Stored
 * entries that are not NoteModel are converted with KatType.toMap first. resolve(post) fills in a
 * new note, and resolve() sends it back to storage.
 */
package cn.garvibex.nabo.model

import json.KatType
import codec.Codec
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.kat.storage.Storage
import core.KatRecord
import java.io.Serializable
import service.KathyService
import store.Model
import store.Table
import util.time
import util.toRelativeTime

class NoteModel : Model, KatRecord, Serializable {
    var nid by IntField
    var uid by IntField
    var title by StringField
    var content by StringField
    var type by StringField
    var slug by StringField
    var code by StringField
    var rely by IntField
    var meta by IntField
    var tags by StringField
    var order by IntField
    var envoy by StringField
    var status by StringField
    var category by StringField
    var permalink by StringField
    var created by IntField
    var modified by IntField
    var allowPing by IntField
    var allowFeed by IntField
    var allowDisc by IntField

    /**
     * A local draft has status "draft." with a trailing dot, a cloud draft has plain "draft", and
     * draft is true for either.
     */
    val local: Boolean
        get() = status == "draft."
    val essay: Boolean
        get() = type == "post"
    val alone: Boolean
        get() = type == "page"
    val cloud: Boolean
        get() = status == "draft"
    val draft: Boolean
        get() = cloud || local
    @Suppress("UNCHECKED_CAST")
    val extras: Array<Any?>?
        get() = get("extras") as? Array<Any?>

    /**
     * Any type other than "post" is written as "page" here, so resolve() also normalizes the type.
     */
    fun setLocal(essay: Boolean) {
        status = "draft."
        type = if (essay) "post" else "page"
    }

    fun setExtras(extras: Array<Any?>?) {
        data["extras"] = extras
    }

    constructor()
    constructor(map: Map<String, Any>) : super(map)

    override fun toString(): String {
        return Codec.encode(KathyService.receiver, this)
    }

    /**
     * Replaces this note's data with the other note's map; update uses this to load a stored entry
     * into the caller's model.
     */
    fun solve(note: NoteModel) {
        data = note.data
    }

    fun solve(map: MutableMap<String, Any?>) {
        data = map
    }

    fun type(post: Boolean) {
        data["type"] = if (post) "post" else "page"
    }

    fun type(type: String) {
        data["type"] = type
    }

    /**
     * Removes the stored entry keyed by this note's nid.
     */
    fun delete() {
        Storage(KathyService.receiver, "note").run {
            route("draft"); alias(nid)
            destroy()
        }
    }

    companion object : Table<NoteModel>("table.note", "nid") {
        override fun create(): NoteModel {
            return NoteModel()
        }

        @Suppress("UNCHECKED_CAST")
        fun list(): List<NoteModel> {
            return Storage(KathyService.receiver, "note").run {
                route("draft")
                collect {
                    if (it is NoteModel) it
                    else NoteModel(KatType.toMap(it) as Map<String, Any>)
                }
            }
        }

        /**
         * A status outside these seven values falls back to the last label.
         */
        fun statusLabel(note: NoteModel): String = when(note.status) {
            "open" -> "公开"
            "code" -> "密码保护"
            "self" -> "秘密"
            "hide" -> "隐藏"
            "close" -> "等待审核"
            "draft" -> "云端草稿"
            "draft." -> "本地草稿"
            else -> "未知"
        }

        @Suppress("UNCHECKED_CAST")
        fun update(id: Int, note: NoteModel) {
            Storage(KathyService.receiver, "note").run {
                route("draft")
                alias(id)
                explore {
                    if (it is NoteModel) note.solve(it)
                    else note.solve(KatType.toMap(it) as MutableMap<String, Any?>)
                }
            }
        }
    }

    /**
     * setLocal runs first, so the stored note always carries status "draft." whatever its status
     * was before.
     */
    fun resolve(): String {
        setLocal(essay)
        return Storage(KathyService.receiver, "note").run {
            route("draft")
            alias(nid)
            resolve(this@NoteModel)
        }
    }

        /**
         * Gives, for example, label • category • relative time, and leaves out the category part
         * when it is blank.
         */
        fun describe(): String {
            return buildString {
                append(statusLabel(this@NoteModel))
                append(" • ")
                if (!category.isBlank()) append(category).append(" • ")
                append(modified.toRelativeTime()).append("更新")
            }
    }
    /**
     * rely is set from nid after the merge, so it takes the nid from the map if the map has one.
     */
    fun resolve(map: Map<String, Any?>) {
        data.putAll(map)
        rely = nid
    }

    /**
     * setLocal sets status to "draft.", but the status = "open" line below overrides it. For post
     * = false the note ends with type "page" and status "open".
     */
    fun resolve(post: Boolean) {
        nid = time()
        uid = Katty.userModelInstance.uid
        title = ""
        content = ""
        type(post)
        setLocal(post)
        status = "open"
        rely = 0
        order = 0
        allowPing = 1
        allowFeed = 1
        allowDisc = 1
        val now = time()
        created = now
        modified = now
    }
}
