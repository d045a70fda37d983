package store

/**
 * A model's table: its name ("table.note" is the table note) and primary-key column, and how to
 * create an empty model for a row.
 */
abstract class Table<T>(val name: String, val key: String) {

    val table: String
        get() = name.substringAfter("table.")

    abstract fun create(): T
}
