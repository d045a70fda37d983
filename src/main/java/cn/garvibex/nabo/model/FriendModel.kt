package cn.garvibex.nabo.model

import codec.Codec.encode
import service.KathyService
import store.Model
import store.Table
import java.io.Serializable

class FriendModel : Model, Serializable {

    var fid: Int by Model.IntField
    var name: String by Model.StringField
    var link: String by Model.StringField
    var image: String by Model.StringField
    var intro: String by Model.StringField
    var team: String by Model.StringField
    var order: Int by Model.IntField
    var extra: String by Model.StringField

    constructor(): super()
    constructor(map: Map<String, Any?>) : super(map)

    /**
     * Renders through the codec with KathyService.receiver rather than listing fields, so output
     * follows whatever encode produces for that receiver.
     */
    override fun toString(): String {
        return encode(KathyService.receiver, this)
    }

    /**
     * Companion doubles as the table handle: rows live in "table.friend" keyed by fid, and
     * create() supplies the empty instance the table fills.
     */
    companion object : Table<FriendModel>("table.friend", "fid") {
        override fun create(): FriendModel = FriendModel()
    }
}
