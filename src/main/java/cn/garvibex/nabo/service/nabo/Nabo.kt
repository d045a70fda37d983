/*
 * Serves a local, on-device blog backend: dispatch takes each KatRequest, runs the handler
 * matching its method name on a new thread, and stores the return value or thrown exception as the
 * reply result before calling back. Handlers read their parameters from args[0] through KatType
 * and use readable or writable DAOs on a Db opened per openid. userId is shared state set from the
 * constructor's user and replaced by login; note and dynamic listing, deletion, stats and user
 * lookups filter by it. Rows are inserted when the given id is below 1 and updated through combine
 * otherwise.
 */
package cn.garvibex.nabo.service.nabo

import android.content.Context
import json.KatJsonBuilder
import json.KatType
import cn.garvibex.kat.KatAny
import cn.garvibex.kat.KatMap
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.model.MetaModel
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.model.UserModel
import okhttp3.MultipartBody
import okhttp3.Request
import request.KatRequest
import service.BaseService
import service.KathyService
import util.AppInfo
import util.date
import util.secure
import util.time

class Nabo(
    context: Context,
    openid: String, user: UserModel
) : BaseService(mode = 2) {
    /**
     * Only login changes this, so the account that scopes queries can't be altered from outside.
     */
    var userId = user.uid; private set
    val database = Db(context, openid, 1)

    fun login(args: Array<Any?>): Any? {
        // args[0] must convert to a map carrying "name"; "nickname" is read only when a new
        // account is created.
        val data: KatMap = KatType.toAny(args[0])
        val name: String = data["name", KatType.STRING]
        val dao = database.readable()
        dao.where("name", name)
        val model = dao.single(UserModel)
        val time = time()
        // An empty model means no stored user has this name, so a local administrator account is
        // created with a random 32-length token from secure.
        if (model.isEmpty()) {
            model.name = name
            model.site = "https://localhost/$name"
            model.nickname = data["nickname", KatType.STRING]
            model.token = secure(32)
            model.role = "administrator"
            model.touched = time
            model.created = time
            model.modified = time

            val writer = database.writable()
            // Every field set above is copied into the insert; uid is assigned from the append
            // result afterwards.
            for ((key, value) in model.entries) writer.put(key, value)
            val newId = writer.append(UserModel, true)
            // An id below 1 means the insert failed; the Crash becomes the reply result in
            // dispatch.
            if (newId < 1) throw Crash("本地注册创作账号失败")
            model.uid = newId
            // domain is set after the insert, so it appears in the returned map but not in the
            // stored row.
            model.domain = "localhost"
        } else {
            // An existing account only gets touched and modified set to the current time.
            database.writable()
                .combine(UserModel, model.uid) {
                    values("touched", time)
                    values("modified", time)
                }
        }
        userId = model.uid
        return mapOf("user" to model.inner)
    }

    fun metas(args: Array<Any?>): Any? {
        val data: KatAny = KatType.toAny(args[0])
        return database.readable()
            .composes(MetaModel) {
                // offset and length come straight from the request; no uid filter applies to
                // metas.
                paging(data["offset", KatType.INT], data["length", KatType.INT])
            }
    }

    fun pullNote(args: Array<Any?>): Any? {
        val data: KatMap = KatType.toAny(args[0])
        val dao = database.readable()
        // Looks up by nid and type only, without the userId filter the other note queries use.
        dao.where("nid", data["nid", KatType.INT])
        dao.where("type", data["type", KatType.STRING])
        return dao.single(NoteModel)
    }

    fun notes(args: Array<Any?>): Any? {
        val data: KatAny = KatType.toAny(args[0])
        val type: String = data["type", KatType.STRING]
        return database.readable()
            .composes(NoteModel) {
                where("uid", userId)
                // "draft" ignores type and sorts by last edit; "allow" shows every non-draft of
                // the type; any other value must match exactly. Example: type "post", status
                // "publish" gives type=post and status=publish, sorted by order then created.
                when (val status = data["status", KatType.STRING]) {
                    "draft" -> {
                        where("status", "draft")
                        sort("modified", true)
                    }
                    "allow" -> {
                        where("type", type)
                        reject("status", "draft")
                        sort("order", true)
                        sort("created", true)
                    }
                    else -> {
                        where("type", type)
                        where("status", status)
                        sort("order", true)
                        sort("created", true)
                    }
                }
                // meta and search are optional and narrow the result only when present.
                val meta = data["meta"]
                if (meta != null) where("meta", meta)
                val keyword = data["search"]
                if (keyword != null) {
                    search(keyword.toString(), "title", "content")
                }
                paging(data["offset", KatType.INT], data["length", KatType.INT])
            }
    }

    /**
     * Always throws, so "kat_note_extra" always replies with this exception.
     */
    fun rejectExtra(args: Array<Any?>) {
        throw Crash("创作博主暂无自定义字段功能")
    }

    @Throws(Crash::class)
    override fun upload(request: Request.Builder, builder: MultipartBody.Builder): Nothing {
        throw Crash("暂时不支持")
    }

    fun pushDyna(args: Array<Any?>): Any? {
        val data: KatMap = KatType.toAny(args[0])
        // A positive did updates that row; 0 or any negative value inserts a new one.
        val identifier: Int = data["did", KatType.INT]
        val model = DynamicModel()
        val dynamic = KatJsonBuilder()
        val time = time()
        dynamic["uid"] = userId
        dynamic["status"] = data["status"]
        dynamic["content"] = data["content"]
        if (identifier < 1) {
            // Only new dynamics get a title, built from the creation time.
            dynamic["title"] = date(time, "MM月dd日, yyyy年")
            model.created = time
            dynamic["created"] = time
        }
        model.modified = time
        dynamic["modified"] = time
        if (identifier > 0) {
            database.writable()
                .combine(DynamicModel, identifier) {
                    // The update writes every collected key, so title and created stay as they
                    // were.
                    for ((key, value) in dynamic) values(key, value)
                }
        } else {
            val writer = database.writable()
            for ((key, value) in dynamic) writer.put(key, value)
            val newId = writer.append(DynamicModel, true)
            if (newId < 1) throw Crash("发布动态失败")
            model.did = newId
        }
        // Returns the written fields; for an insert the new did is kept on model, not in this
        // result.
        return dynamic
    }

    fun pushNote(args: Array<Any?>): Any? {
        val data: KatMap = KatType.toAny(args[0])
        val identifier: Int = data["nid", KatType.INT]
        val type: String = data["type", KatType.STRING]
        val status: String = data["status", KatType.STRING]
        val model = NoteModel()
        val note = KatJsonBuilder()
        note["uid"] = userId
        note["type"] = type
        note["title"] = data["title"]
        note["content"] = data["content"]
        val slug = data["slug"]
        if (slug != null) note["slug"] = slug
        note["meta"] = data["meta"]
        note["tags"] = data["tags"]
        // A draft records the nid it was pushed with under "rely"; other statuses leave rely
        // unset.
        if (status == "draft") note["rely"] = identifier
        note["status"] = status
        // Posts carry an optional code; every other type stores order and envoy, which may be
        // null.
        if (type == "post") {
            val code = data["code"]
            if (code != null) note["code"] = code
        } else {
            note["order"] = data["order"]
            note["envoy"] = data["envoy"]
        }
        if (identifier < 1) {
            val time = time()
            model.created = time
            note["created"] = time
        }
        // time() is called again here, so created and modified of a new note come from separate
        // calls.
        val time = time()
        model.modified = time
        note["modified"] = time
        if (identifier > 0) {
            database.writable()
                .combine(NoteModel, identifier) {
                    for ((key, value) in note) values(key, value)
                }
        } else {
            val writer = database.writable()
            for ((key, value) in note) writer.put(key, value)
            val newId = writer.append(NoteModel, true)
            if (newId < 1) throw Crash("发布笔记失败")
            model.nid = newId
        }
        // model holds only what was set on it: modified, plus created and nid for a new note.
        return model.inner
    }

    fun deleteDynamics(args: Array<Any?>): Any? {
        val data = args[0]
        // args[0] must be an IntArray of did values; anything else fails the whole request.
        if (data !is IntArray) throw Crash("内部错误, 删除失败")
        var count = 0
        data.forEach {
            // Each id is deleted separately and scoped to userId, so ids of other accounts or
            // missing ids add 0 to count.
            val dao = database.writable()
            dao.where("did", it)
            dao.where("uid", userId)
            count += dao.delete(DynamicModel)
        }
        return count
    }

    fun deleteNote(args: Array<Any?>): Any? {
        val data: KatMap = KatType.toAny(args[0])
        val dao = database.writable()
        dao.where("uid", userId)
        dao.where("nid", data["nid", KatType.INT])
        dao.where("type", data["type", KatType.STRING])
        // true when at least one matching row was removed.
        return dao.delete(NoteModel) > 0
    }

    fun pullStats(args: Array<Any?>): Any? {
        val model = KatAny()
        val dao = database.readable().from(NoteModel)
        // Counts the characters of title plus content over the current account's notes, returned
        // under the key "creative".
        dao.where("uid", userId)
        dao.select("SUM(length(title) + length(content)) AS creative")
        // Copies the selected "creative" column into model, whose inner map is returned.
        dao.fill(model)
        return model.inner
    }

    fun user(args: Array<Any?>): Any? {
        val model = database.readable().find(UserModel, userId)
        // The row is found by the current userId; if none exists the request fails.
        if (model.isEmpty()) throw Crash("用户不存在")
        val time = time()
        model.touched = time
        database.writable()
            .combine(UserModel, model.uid) { values("touched", time) }
        return mapOf("user" to model.inner)
    }

    fun getVersion(args: Array<Any?>): Any? =
        mapOf("versionName" to AppInfo.versionName())

    override fun dispatch(client: KathyService, caller: KatRequest<*>) {
        // Runs on a worker thread; the result, or the exception raised, is handed back to the caller.
        Thread {
            // Unknown method names fall through to null, which becomes the result.
            val reply = caller.reply()
            reply.result = try {
                val args = reply.args
                when (reply.method) {
                    "kat_version" -> getVersion(args)
                    "kat_user_pull" -> user(args)
                    "kat_user_login" -> login(args)
                    "kat_note_drag" -> notes(args)
                    "kat_note_pull" -> pullNote(args)
                    "kat_note_push" -> pushNote(args)
                    "kat_note_roll" -> deleteNote(args)
                    "kat_stat_pull" -> pullStats(args)
                    "kat_dynamic_drag" -> dynamics(args)
                    "kat_dynamic_push" -> pushDyna(args)
                    "kat_dynamic_roll" -> deleteDynamics(args)
                    "kat_note_extra" -> rejectExtra(args)
                    "kat_meta_drag" -> metas(args)
                    else -> null
                }
            } catch (e: Exception) {
                // Storing the exception as the result keeps the thread from dying and still lets
                // the callback run.
                e
            }
            // Called only after result is set, so the caller always sees a value, null or an
            // exception.
            caller.callback()
        }.start()
    }

    fun dynamics(args: Array<Any?>): Any? {
        val data: KatAny = KatType.toAny(args[0])
        return database.readable()
            .composes(DynamicModel) {
                where("uid", userId)
                // Same status rules as notes but without a type filter, always newest first by
                // created.
                when (val status = data["status", KatType.STRING]) {
                    "draft" -> where("status", "draft")
                    "allow" -> reject("status", "draft")
                    else -> where("status", status)
                }
                sort("created", true)
                paging(data["offset", KatType.INT], data["length", KatType.INT])
            }
    }
}
