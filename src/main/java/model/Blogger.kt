/*
 * Holds a circle blogger's profile in a Model map, each property read and written through the
 * Model field delegates.
 */
package model

import json.KatType
import store.Model

/**
 * A blogger's circle profile, as the cloud answers it.
 */
class Blogger : Model {

    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)

    var bid: Int by IntField
    var name: String by StringField
    var nickname: String by StringField
    var level: String by StringField
    var avatar: String by StringField
    var site: String by StringField
    var mail: String by StringField
    var hash: String by StringField
    var isFollowed: Boolean by BoolField
    var isSigned: Boolean by BoolField
    var approveCount: Int by IntField
    var approveInfo: String by StringField

    companion object {
        /**
         * Accepts any loose reply value; KatType.toMap turns it into the map the profile reads
         * from.
         */
        fun parse(any: Any?): Blogger = Blogger(KatType.toMap(any))
    }
}
