package cn.garvibex.nabo.model

import client.Client
import codec.Codec.encode
import store.Model
import store.Table
import java.io.Serializable

class FriendModel : Model, Serializable {

    var fid: Int by Model.IntField
    var name: String by Model.StrField
    var link: String by Model.StrField
    var image: String by Model.StrField
    var intro: String by Model.StrField
    var team: String by Model.StrField
    var order: Int by Model.IntField
    var extra: String by Model.StrField

    constructor(): super()
    constructor(map: Map<String, Any?>) : super(map)

    /**
     * Renders through the codec with Client.receiver rather than listing fields, so output follows
     * whatever encode produces for that receiver.
     */
    override fun toString(): String {
        return encode(Client.receiver, this)
    }

    /**
     * Companion doubles as the table handle: rows live in "table.friend" keyed by fid, and
     * create() supplies the empty instance the table fills.
     */
    companion object : Table<FriendModel>("table.friend", "fid") {
        override fun create(): FriendModel = FriendModel()
    }
}
