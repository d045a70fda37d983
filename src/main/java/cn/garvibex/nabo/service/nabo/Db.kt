/*
 * Creates the four tables when the file is first made and hands out Dao query builders over a
 * readable or writable connection. A Dao collects conditions, their bound arguments, sort keys, a
 * limit, a column expression and content values across chained calls, then runs one query, insert,
 * update or delete with them. Rows become models from a Table's create(), filled column by column
 * as map entries. A Dao keeps its state after running, so conditions from one call stay for the
 * next call on the same Dao.
 */
package cn.garvibex.nabo.service.nabo

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.garvibex.kat.KatAny
import store.Table

/**
 * The local engine's SQLite database, one file per QQ openid: tables user, note, dynamic and meta.
 */
class Db(context: Context, name: String, version: Int) :
    SQLiteOpenHelper(context, "nabo_$name.db", null, version) {

    /**
     * "order" is quoted in the schema because ORDER is an SQL keyword; the Dao quotes every column
     * name, so such columns also work in its queries.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, site TEXT, nickname TEXT, " +
                "token TEXT, role TEXT, mail TEXT, touched INTEGER, created INTEGER, modified INTEGER)")
        db.execSQL("CREATE TABLE note (nid INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, type TEXT, title TEXT, " +
                "content TEXT, slug TEXT, meta INTEGER, tags TEXT, rely INTEGER, status TEXT, code TEXT, " +
                "\"order\" INTEGER, envoy TEXT, created INTEGER, modified INTEGER)")
        db.execSQL("CREATE TABLE dynamic (did INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, title TEXT, " +
                "content TEXT, status TEXT, created INTEGER, modified INTEGER)")
        db.execSQL("CREATE TABLE meta (mid INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, rely INTEGER, \"order\" INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun readable(): Dao = Dao(readableDatabase)

    fun writable(): Dao = Dao(writableDatabase)

    /**
     * One query: equality and inequality conditions (AND-ed), a search, sort keys and a page; then
     * read, insert, update or delete with it. Every value is a bound parameter.
     */
    class Dao(private val db: SQLiteDatabase) {

        // conditions and arguments stay in step: each ? placed in a condition adds one argument in
        // the same order, since SQLite binds them by position.
        private val conditions = ArrayList<String>()
        private val arguments = ArrayList<String>()
        private val orders = ArrayList<String>()
        private val content = ContentValues()
        private var limit: String? = null
        private var table: String? = null
        private var selection = "*"

        // A null value becomes IS NULL because = NULL never matches: where("uid", null) adds "uid"
        // IS NULL and no argument.
        fun where(column: String, value: Any?): Dao = condition(column, "=", "IS", value)

        fun reject(column: String, value: Any?): Dao = condition(column, "<>", "IS NOT", value)

        private fun condition(column: String, operator: String, nullOperator: String, value: Any?): Dao {
            if (value == null) {
                conditions.add("\"$column\" $nullOperator NULL")
            } else {
                conditions.add("\"$column\" $operator ?")
                arguments.add(value.toString())
            }
            return this
        }

        // Each call adds one parenthesised OR group with one argument per column: search("k",
        // "title", "content") adds ("title" LIKE ? OR "content" LIKE ?) and "%k%" twice.
        fun search(keyword: String, vararg columns: String): Dao {
            conditions.add(columns.joinToString(" OR ", "(", ")") { "\"$it\" LIKE ?" })
            columns.forEach { _ -> arguments.add("%$keyword%") }
            return this
        }

        fun sort(column: String, desc: Boolean): Dao {
            orders.add("\"$column\" " + if (desc) "DESC" else "ASC")
            return this
        }

        // SQLite reads "offset, length" with the offset first: paging(20, 10) returns rows 21 to
        // 30.
        fun paging(offset: Int, length: Int): Dao {
            limit = "$offset, $length"
            return this
        }

        fun <T> from(table: Table<T>): Dao {
            this.table = table.table
            return this
        }

        fun select(expression: String): Dao {
            selection = expression
            return this
        }

        // Returns null when no conditions are set, which makes query and delete cover every row.
        private fun clause(): String? = if (conditions.isEmpty()) null else conditions.joinToString(" AND ")

        private fun query(table: String): Cursor = db.query(table, arrayOf(selection), clause(),
            arguments.toTypedArray(), null, null, orders.takeIf { it.isNotEmpty() }?.joinToString(", "), limit)

        // Integers within Int range arrive as Int, and larger ones, such as 5000000000, arrive as
        // Long; BLOB and NULL columns both become null.
        private fun read(cursor: Cursor, into: MutableMap<String, Any?>) {
            for (i in 0 until cursor.columnCount) {
                into[cursor.getColumnName(i)] = when (cursor.getType(i)) {
                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i).let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                    Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                    else -> null
                }
            }
        }

        /**
         * The rows matching the conditions the block sets.
         */
        fun <T> composes(table: Table<T>, block: Dao.() -> Unit): List<T> {
            // The block runs on this Dao first, so its where, sort and paging calls shape the
            // query; each row fills a fresh model from create(), cast to a mutable map.
            block()
            return query(table.table).use { cursor ->
                val list = ArrayList<T>()
                while (cursor.moveToNext()) list.add(table.create().also { read(cursor, it as MutableMap<String, Any?>) })
                list
            }
        }

        /**
         * The first matching row, or an empty model.
         */
        fun <T> single(table: Table<T>): T {
            // Replaces any paging with LIMIT 1; when nothing matches, the model from create()
            // comes back unfilled rather than null.
            limit = "1"
            return query(table.table).use { cursor ->
                table.create().also { if (cursor.moveToFirst()) read(cursor, it as MutableMap<String, Any?>) }
            }
        }

        fun <T> find(table: Table<T>, id: Int): T = where(table.key, id).single(table)

        fun fill(target: KatAny) {
            // Uses the table set by from; when no row matches, target is left unchanged.
            query(table!!).use { cursor -> if (cursor.moveToFirst()) read(cursor, target) }
        }

        fun put(column: String, value: Any?) = value(column, value)

        fun values(column: String, value: Any?) = value(column, value)

        // Other numbers are stored as Double, and booleans as 1 or 0; the key is stored already
        // quoted.
        private fun value(column: String, value: Any?) {
            val key = "\"$column\""
            when (value) {
                null -> content.putNull(key)
                is Int -> content.put(key, value)
                is Long -> content.put(key, value)
                is Number -> content.put(key, value.toDouble())
                is Boolean -> content.put(key, if (value) 1 else 0)
                else -> content.put(key, value.toString())
            }
        }

        /**
         * Inserts the values put; the new row id, or -1.
         */
        fun <T> append(table: Table<T>, flag: Boolean): Int = db.insert(table.table, null, content).toInt()

        /**
         * Updates the row with that primary key with the values the block sets.
         */
        fun <T> combine(table: Table<T>, id: Int, block: Dao.() -> Unit): Int {
            // The block's put and values calls fill the content first. Only the row whose key
            // column equals id is updated, whatever conditions the block adds, and the count of
            // changed rows is returned.
            block()
            return db.update(table.table, content, "\"${table.key}\" = ?", arrayOf(id.toString()))
        }

        fun <T> delete(table: Table<T>): Int = db.delete(table.table, clause(), arguments.toTypedArray())
    }
}
