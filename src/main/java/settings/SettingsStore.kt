/*
 * Settings load once into an in-memory KatAny from the "core" storage under the alias "settings".
 * Every getter reads that copy, and a missing or null key gives the getter's default. Each write
 * saves the whole map back, and reload drops the copy so the next read comes from storage again.
 * values() and save() lock on the instance.
 */
package settings

import json.KatType
import cn.garvibex.kat.KatAny
import cn.garvibex.kat.storage.Storage
import service.KathyService

/**
 * The app's settings, kept in the encrypted store ("core/settings"), read through their getters
 * with a default for each.
 */
class SettingsStore {

    /**
     * Null before the first read and after reload.
     */
    private var values: KatAny? = null

    @Synchronized
    private fun values(): KatAny = values ?: KatAny().also {
        // explore fills the new map from storage, and the field is set only after that, so other
        // threads never see a half-filled map.
        Storage(KathyService.receiver, "core").alias("settings").explore(it)
        values = it
    }

    @Synchronized
    private fun save() {
        // Writes the whole map, not only the changed key.
        Storage(KathyService.receiver, "core").alias("settings").update(values().inner)
    }

    /**
     * A key stored with a null value counts as missing, so the default is returned.
     */
    private fun bool(key: String, default: Boolean = false): Boolean =
        values()[key]?.let { KatType.BOOLEAN.cast(it) } ?: default

    private fun int(key: String, default: Int): Int = values()[key]?.let { KatType.INT.cast(it) } ?: default

    private fun string(key: String, default: String = ""): String = values()[key]?.toString() ?: default

    /**
     * Each put saves right away, so n puts mean n writes. Use resolve to replace many keys with
     * one write.
     */
    fun put(key: String, value: Any?) {
        values()[key] = value
        save()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = bool(key, default)

    fun putBoolean(key: String, value: Boolean) = put(key, value)

    /**
     * A copy, so changes the caller makes never reach the store.
     */
    fun getInner(): Map<String, Any?> = LinkedHashMap(values().inner)

    /**
     * Replaces every setting with the given ones.
     */
    fun resolve(map: Map<String, Any?>) {
        // Keys not in map are removed, and their getters fall back to their defaults. For example,
        // reset gives notePageSize 10 and editSlide true.
        values().apply { clear(); putAll(map) }
        save()
    }

    /**
     * Back to the defaults.
     */
    fun reset() = resolve(emptyMap())

    /**
     * Drops what was read, so the next read comes from the store again.
     */
    @Synchronized
    fun reload() {
        // Every write was already saved, so nothing is lost here.
        values = null
    }

    fun notePageSize(): Int = int("notePageSize", 10)
    fun commentPageSize(): Int = int("commentPageSize", 20)
    fun basicAuth(): String = string("basicAuth")
    fun templateInfo(): String = string("templateInfo")
    fun imageFormat(): String = string("imageFormat", "![{name}]({url})")
    fun videoFormat(): String = string("videoFormat", "<video src=\"{url}\" controls></video>")
    fun avatarSource(): String = string("avatarSource", "https://cravatar.cn/avatar/")
    fun referer(): Boolean = bool("referer")
    fun hifiCompress(): Boolean = bool("hifiCompress")
    fun editMulti(): Boolean = bool("editMulti")
    fun articleDelDis(): Boolean = bool("articleDelDis")
    fun optionSwitch(): Boolean = bool("optionSwitch")
    fun editPreview(): Boolean = bool("editPreview")
    fun autoSave(): Boolean = bool("autoSave")
    fun avatarToQQ(): Boolean = bool("avatarToQQ")
    fun circleInfoFill(): Boolean = bool("circleInfoFill")
    fun mediaDelDis(): Boolean = bool("mediaDelDis")
    fun featureSwitch(): Boolean = bool("featureSwitch")
    fun dynamicDelDis(): Boolean = bool("dynamicDelDis")
    fun thinSetDis(): Boolean = bool("thinSetDis")
    fun suffixUASelf(): Boolean = bool("suffixUASelf")
    fun editSlide(): Boolean = bool("editSlide", true)
    fun autoVersion(): Boolean = bool("autoVersion")
    fun modeNight(): Boolean = bool("modeNight")
    fun followModeNight(): Boolean = bool("followModeNight")

    companion object {
        @JvmField
        val instance = SettingsStore()
    }
}
