package cn.garvibex.nabo.model

import client.Client
import codec.Codec.encode
import codec.Converter.toMap
import codec.Entity
import store.Model
import store.Table
import java.io.Serializable

class MediaModel : Model, Entity, Serializable {

    var mid : Int by Model.IntField
    var name : String by Model.StrField
    var link : String by Model.StrField
    var path : String by Model.StrField
    var mime : String by Model.StrField
    /**
     * Long rather than Int, unlike the other numeric fields, so sizes past the Int range still
     * fit.
     */
    var length : Long by Model.LongField
    var created : Int by Model.IntField
    var modified : Int by Model.IntField

    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)

    override fun toString(): String {
        return encode(Client.receiver, this)
    }

    /**
     * Rows live in "table.media" keyed by mid; create() returns a blank model for the table to
     * populate.
     */
    companion object : Table<MediaModel>("table.media", "mid") {
        override fun create(): MediaModel {
            return MediaModel()
        }

        // Returns the object itself if it already is a MediaModel, otherwise builds one from its map form
        fun toMediaModel(obj: Any?): MediaModel = if (obj is MediaModel) obj else MediaModel(toMap(obj))
    }
}
