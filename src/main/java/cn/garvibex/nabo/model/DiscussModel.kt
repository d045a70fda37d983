package cn.garvibex.nabo.model

import base.Item
import base.gsonModel
import client.KathyService
import orm.Model
import orm.Table
import util.timeService
import java.io.Serializable

class DiscussModel : Model,Item,Serializable {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    /**
     * Mapped to "table.meta" with "mid" as the key column, although the model declares no mid
     * property.
     */
    companion object : Table<DiscussModel>("table.meta","mid"){
        override fun create(): DiscussModel = DiscussModel()
    }

    var did: Int by Model.IntColumn
    var nid: Int by Model.IntColumn
    var uid: Int by Model.IntColumn
    var mail: String by Model.StringColumn
    var site: String by Model.StringColumn
    var author: String by Model.StringColumn
    var message: String by Model.StringColumn
    var status: String by Model.StringColumn
    var agent: String by Model.StringColumn
    var address: String by Model.StringColumn
    var rely: Int by Model.IntColumn
    var title: String by Model.StringColumn
    var created: Int by Model.IntColumn
    var modified: Int by Model.IntColumn

    /**
     * Formats the created value with timeService.
     */
    val createdTime : String
        get() = created.timeService()

    /**
     * Serialises the whole model through gsonModel with the service's receiver.
     */
    override fun toString(): String {
        return gsonModel(KathyService.receiver,this)
    }

}
