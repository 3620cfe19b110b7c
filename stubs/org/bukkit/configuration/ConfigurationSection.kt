// Stand-in for the Paper API's ConfigurationSection: a node of nested YAML maps, read and written by dotted path.
package org.bukkit.configuration

@Suppress("UNCHECKED_CAST")
open class ConfigurationSection(val name: String, protected val values: MutableMap<String, Any?>) {
    private fun get(path: String) = path.split('.').fold<String, Any?>(values) { node, key -> (node as? Map<*, *>)?.get(key) }

    fun getString(path: String, def: String? = null) = get(path)?.toString() ?: def

    fun getBoolean(path: String, def: Boolean = false) = get(path) as? Boolean ?: def

    fun getInt(path: String, def: Int = 0) = (get(path) as? Number)?.toInt() ?: def

    fun getStringList(path: String) = (get(path) as? List<*>).orEmpty().mapTo(ArrayList()) { it.toString() }

    /**
     * deep is ignored, so only direct keys return, unlike Bukkit, where getKeys(true) adds nested
     * paths.
     */
    fun getKeys(deep: Boolean) = values.keys

    fun getConfigurationSection(path: String) =
        (get(path) as? MutableMap<String, Any?>)?.let { ConfigurationSection(path.substringAfterLast('.'), it) }

    fun set(path: String, value: Any?) {
        val keys = path.split('.')
        keys.dropLast(1).fold(values) { node, key -> node.getOrPut(key) { linkedMapOf<String, Any?>() } as MutableMap<String, Any?> }[keys.last()] = value
    }
}
