// Stand-in for the Paper API's YAML configuration files, read and written through snakeyaml.
package org.bukkit.configuration.file

import java.io.File
import org.bukkit.configuration.ConfigurationSection
import org.yaml.snakeyaml.DumperOptions
import org.yaml.snakeyaml.Yaml

open class FileConfiguration(values: MutableMap<String, Any?>) : ConfigurationSection("", values) {
    /**
     * Parent folders are not created here, unlike Bukkit's save.
     */
    fun save(file: File) {
        file.writeText(Yaml(DumperOptions().apply { defaultFlowStyle = DumperOptions.FlowStyle.BLOCK }).dump(values))
    }
}

class YamlConfiguration(values: MutableMap<String, Any?>) : FileConfiguration(values) {
    companion object {
        fun loadConfiguration(file: File) =
            YamlConfiguration((if (file.exists()) Yaml().load<MutableMap<String, Any?>>(file.readText()) else null) ?: linkedMapOf())
    }
}
