package model

import json.KatType
import cn.garvibex.kat.KatList
import cn.garvibex.kat.storage.Storage
import service.KathyService
import store.Model

/**
 * An image bed (storage bucket) the user configured, kept on the device: its type (the index in
 * StoreActivity's list), alias, credentials (id, key), bucket, region, the upload address and route,
 * and the domain its files are served from.
 */
class StoreItem : Model {

    var alias: String by Model.StringField
    var type: Int by Model.IntField
    var id: String by Model.StringField
    var key: String by Model.StringField
    var bucket: String by Model.StringField
    var region: String by Model.StringField
    var domain: String by Model.StringField
    var address: String by Model.StringField
    var route: String by Model.StringField

    constructor() : super()
    constructor(map: Map<String, Any?>) : super(map)

    companion object {

        private var items: KatList<StoreItem>? = null
        private var loadedFrom: String? = null

        private fun storage() = Storage(KathyService.receiver, "core").alias("store")

        /**
         * The configured beds; every caller gets the same list, which save() writes back.
         */
        @Synchronized
        fun loadAll(): KatList<StoreItem> {
            val path = storage().catalog()
            // The cached list is reused only while catalog() returns the path it was loaded from;
            // any other path loads again.
            items?.takeIf { loadedFrom == path }?.let { return it }
            val list = KatList<StoreItem>()
            // With nothing saved, the list is empty.
            storage().explore { KatType.toList(it) }?.forEach { list.add(StoreItem(KatType.toMap(it))) }
            items = list
            loadedFrom = path
            return list
        }

        // Not stored until add() is called.
        fun newOne(alias: String, type: Int) = StoreItem().also {
            it.alias = alias
            it.type = type
        }

        fun add(item: StoreItem) {
            // Goes into the shared list, so every holder of loadAll()'s list sees it.
            loadAll().add(item)
            save()
        }

        fun save() {
            // Writes the whole cached list and loads it first if nothing has been loaded.
            storage().update(loadAll().items.map { it.inner })
        }
    }
}
