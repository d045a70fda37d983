package cn.garvibex.nabo.model

import codec.Codec
import core.KatRecord
import service.KathyService
import store.Model
import store.Table
import util.toRelativeTime
import java.io.Serializable

class DiscussModel : Model, KatRecord, Serializable {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    /**
     * Mapped to "table.discuss" with "did" as the key column.
     */
    companion object : Table<DiscussModel>("table.discuss", "did"){
        override fun create(): DiscussModel = DiscussModel()
    }

    var did: Int by Model.IntField
    var nid: Int by Model.IntField
    var uid: Int by Model.IntField
    var mail: String by Model.StringField
    var site: String by Model.StringField
    var author: String by Model.StringField
    var message: String by Model.StringField
    var status: String by Model.StringField
    var agent: String by Model.StringField
    var address: String by Model.StringField
    var rely: Int by Model.IntField
    var title: String by Model.StringField
    var created: Int by Model.IntField
    var modified: Int by Model.IntField

    /**
     * Formats the created value as a relative time.
     */
    val createdTime : String
        get() = created.toRelativeTime()

    /**
     * Serialises the whole model through the codec with the service's receiver.
     */
    override fun toString(): String {
        return Codec.encode(KathyService.receiver, this)
    }

}
