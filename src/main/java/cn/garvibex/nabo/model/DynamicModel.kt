/*
 * Maps a row of "table.dynamic", keyed by "did", to fields backed by the model map. toString
 * encodes the record through the codec. markdown parses content once, caches the result in spanned
 * and binds it to a TextView, so repeated binds of the same record reuse one parse.
 */
package cn.garvibex.nabo.model

import android.text.Spanned
import android.widget.TextView
import codec.Codec
import core.KatRecord
import service.KathyService
import io.noties.markwon.Markwon
import io.noties.markwon.utils.NoCopySpannableFactory
import store.Model
import store.Table
import util.date
import java.io.Serializable

class DynamicModel : Model, KatRecord, Serializable {

    companion object : Table<DynamicModel>("table.dynamic","did"){
        override fun create(): DynamicModel = DynamicModel()
    }

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    var did: Int by Model.IntField
    var uid: Int by Model.IntField
    var title: String by Model.StringField
    var content: String by Model.StringField
    var status: String by Model.StringField
    var created: Int by Model.IntField
    var modified: Int by Model.IntField
    var permalink: String by Model.StringField

    val createdTime : String
        get() = date(created, "yyyy-MM-dd")

    /**
     * Stays set after the first markdown call, so later changes to content are not re-parsed
     * unless this is cleared.
     */
    var spanned : Spanned? = null

    override fun toString(): String {
        return Codec.encode(KathyService.receiver, this)
    }

    fun markdown(view: TextView,markwon: Markwon){
        if (spanned == null) {
            spanned = markwon.toMarkdown(content)
        }
        // Keeps the TextView from copying the spanned text when it is set.
        view.setSpannableFactory(NoCopySpannableFactory.getInstance())
        markwon.setParsedMarkdown(view, spanned!!)
    }

}
