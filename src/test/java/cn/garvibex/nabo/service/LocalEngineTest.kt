/*
 * Runs the local engine through the same KathyService client the app uses, with no blog server
 * behind it. Before each test the client's engine is a new Nabo for a user whose engine is "nabo";
 * call() then sends one payload through a facade method and blocks until onSuccess or onError
 * stores an answer. The tests log in first, then write, list, read and delete notes and dynamics
 * and list metas; without a login, asking for the user gives an error.
 */
package cn.garvibex.nabo.service

import json.KatJsonBuilder
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.model.DynamicModel
import cn.garvibex.nabo.model.MetaModel
import cn.garvibex.nabo.model.NoteModel
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.service.nabo.Nabo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import request.KatRequest
import service.KathyService

/**
 * The local engine answering the blog calls a local account makes, through the client as the app
 * sends them.
 */
class LocalEngineTest : NaboTest() {

    private val client = KathyService.create()

    @Before
    fun engine() {
        // Set before each test so notes, dynamics and users from one test are not seen in another.
        client.engine = Nabo(RuntimeEnvironment.getApplication(), "test", UserModel().apply { engine = "nabo" })
    }

    /** Sends one call and waits for its answer: the converted result, or the error. */
    private inline fun <reified T> call(facade: (KatRequest<T>) -> KatRequest<T>, payload: Any?): Any? {
        var answer: Any? = Unit
        facade(object : KatRequest<T>() {
            // Whatever the facade passes, the request's parameters are exactly the payload given
            // to call().
            override fun buildParams(kathy: KathyService, vararg params: Any?) = kathy.call(payload)
            override fun onSuccess(response: T) {
                answer = response
            }

            override fun onError(e: Exception) {
                answer = e
            }
        }).execute()
        waitUntil { answer != Unit }
        return answer
    }

    private fun note(nid: Int, status: String, title: String) = KatJsonBuilder {
        "nid" to nid; "type" to "post"; "status" to status; "title" to title; "content" to "**$title**"
    }

    @Test
    fun localAccountWritesListsReadsAndDeletesNotes() {
        // Logging in creates the local user with the administrator role; the later calls depend on
        // it.
        val login = call<Map<String, Any?>>(client::login, KatJsonBuilder { "name" to "admin"; "nickname" to "南博" })
        assertEquals("administrator", (login as Map<*, *>)["user"].let { (it as Map<*, *>)["role"] })
        // nid 0 asks for a new note; the reply carries the nid it was given.
        val nid = (call<Map<String, Any?>>(client::saveNote, note(0, "open", "第一篇")) as Map<*, *>)["nid"] as Int
        call<Map<String, Any?>>(client::saveNote, note(0, "draft", "草稿"))

        // Status "allow" lists only the open note; the draft is left out.
        val open = call<List<NoteModel>>(client::notes, KatJsonBuilder {
            "type" to "post"; "status" to "allow"; "offset" to 0; "length" to 10
        }) as List<*>
        assertEquals(listOf("第一篇"), open.map { (it as NoteModel).title })

        val pulled = call<NoteModel>(client::fetchNote, KatJsonBuilder { "nid" to nid; "type" to "post" }) as NoteModel
        assertEquals("**第一篇**", pulled.content)
        // The first delete returns true and the second false, because the note no longer exists.
        assertEquals(true, call<Boolean>(client::deleteNote, KatJsonBuilder { "nid" to nid; "type" to "post" }))
        assertEquals(false, call<Boolean>(client::deleteNote, KatJsonBuilder { "nid" to nid; "type" to "post" }))

        val creative = call<Map<String, Any?>>(client::stat, null) as Map<*, *>
        // Only the draft is left, so the count is its title plus content: 2 + 6 = 8.
        assertEquals(("草稿".length + "**草稿**".length), creative["creative"])
    }

    @Test
    fun localAccountPushesListsAndDeletesDynamicsAndListsMetas() {
        call<Map<String, Any?>>(client::login, KatJsonBuilder { "name" to "admin"; "nickname" to "南博" })
        call<Map<String, Any?>>(client::saveDynamic, KatJsonBuilder { "did" to 0; "status" to "open"; "content" to "今天" })
        call<Map<String, Any?>>(client::saveDynamic, KatJsonBuilder { "did" to 0; "status" to "hide"; "content" to "藏" })
        val hidden = call<List<DynamicModel>>(client::listDynamics, KatJsonBuilder {
            "status" to "hide"; "offset" to 0; "length" to 10
        }) as List<*>
        assertEquals(listOf("藏"), hidden.map { (it as DynamicModel).content })
        val did = (hidden[0] as DynamicModel).did
        // Of the two ids only one exists, so one row is deleted; an IntArray is accepted but a
        // List payload ends in a Crash.
        assertEquals(1, call<Int>(client::deleteDynamic, intArrayOf(did, did + 100)))
        assertTrue(call<Int>(client::deleteDynamic, listOf(did)) is Crash)
        assertEquals(emptyList<MetaModel>(), call<List<MetaModel>>(client::fetchMetas, KatJsonBuilder {
            "offset" to 0; "length" to 10
        }))
    }

    @Test
    fun unknownUserIsAnError() {
        // No login was made in this test, so no user exists.
        val answer = call<Map<String, Any?>>(client::user, null)
        assertEquals("用户不存在", (answer as Crash).message)
    }
}
