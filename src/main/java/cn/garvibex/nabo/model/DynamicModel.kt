package cn.garvibex.nabo.model

import android.text.Spanned
import android.widget.TextView
import base.Item
import base.gsonModel
import client.KathyService
import io.noties.markwon.Markwon
import io.noties.markwon.utils.NoCopySpannableFactory
import orm.Model
import orm.Table
import util.dateService
import java.io.Serializable

class DynamicModel : Model,Item,Serializable {

    companion object : Table<DynamicModel>("table.dynamic","did"){
        override fun create(): DynamicModel = DynamicModel()
    }

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    var did: Int by Model.IntColumn
    var uid: Int by Model.IntColumn
    var title: String by Model.StringColumn
    var content: String by Model.StringColumn
    var status: String by Model.StringColumn
    var created: Int by Model.IntColumn
    var modified: Int by Model.IntColumn
    var permalink: String by Model.StringColumn

    val createdTime : String
        get() = created.dateService()

    /**
     * Caches the parsed markdown so content is parsed once per model instance; it is not updated
     * if content changes afterwards.
     */
    var spanned : Spanned? = null

    override fun toString(): String {
        return gsonModel(KathyService.receiver,this)
    }

    fun markdown(view: TextView,markwon: Markwon){
        if (spanned == null) {
            spanned = markwon.toMarkdown(content)
        }
        // The no-copy factory lets the TextView keep the cached Spanned itself instead of copying
        // it on every bind.
        view.setSpannableFactory(NoCopySpannableFactory.getInstance())
        markwon.setParsedMarkdown(view, spanned!!)
    }

}
