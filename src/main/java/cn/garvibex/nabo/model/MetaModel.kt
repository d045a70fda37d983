/*
 * Defines a meta record whose mid, name, rely and order are backed by Model field delegates; its
 * companion Table binds it to "table.meta" keyed on mid, and toString uses the codec for
 * KathyService.receiver.
 */
package cn.garvibex.nabo.model

import codec.Codec.encode
import core.KatRecord
import service.KathyService
import store.Model
import store.Table
import java.io.Serializable

class MetaModel : Model, KatRecord, Serializable {

    var mid : Int by Model.IntField
    var name : String by Model.StringField
    var rely : Int by Model.IntField
    var order: Int by Model.IntField

    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)

    override fun toString(): String {
        return encode(KathyService.receiver, this)
    }

    companion object : Table<MetaModel>("table.meta", "mid") {
        override fun create(): MetaModel = MetaModel()
    }
}
