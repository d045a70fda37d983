/*
 * Holds two date patterns: a full date, and month-day with the time to the second.
 */
package cn.garvibex.utils

/**
 * Date patterns.
 */
enum class Dat(val pattern: String) {
    ONLY_DAY("yyyy-MM-dd"),
    ONLY_MONTH_SEC("MM-dd HH:mm:ss")
}
