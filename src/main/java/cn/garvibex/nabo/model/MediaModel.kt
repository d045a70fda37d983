/*
 * Defines a media record whose properties are read and written through Model field delegates, with
 * a companion Table bound to "table.media" and keyed on mid. toString renders the record with the
 * codec for KathyService.receiver.
 */
package cn.garvibex.nabo.model

import codec.Codec.encode
import json.KatType
import core.KatRecord
import service.KathyService
import store.Model
import store.Table
import java.io.Serializable

class MediaModel : Model, KatRecord, Serializable {

    var mid : Int by Model.IntField
    var name : String by Model.StringField
    var link : String by Model.StringField
    var path : String by Model.StringField
    var mime : String by Model.StringField
    var length : Long by Model.LongField
    var created : Int by Model.IntField
    var modified : Int by Model.IntField

    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)

    override fun toString(): String {
        return encode(KathyService.receiver, this)
    }

    /**
     * The companion doubles as the table handle: create supplies a no-arg instance, and
     * toMediaModel returns an existing MediaModel as is or builds one from KatType.toMap.
     */
    companion object : Table<MediaModel>("table.media", "mid") {
        override fun create(): MediaModel {
            return MediaModel()
        }

        // Returns the object itself if it already is a MediaModel, otherwise builds one from its map form
        fun toMediaModel(obj: Any?): MediaModel = if (obj is MediaModel) obj else MediaModel(KatType.toMap(obj))
    }
}
