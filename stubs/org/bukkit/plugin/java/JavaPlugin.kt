// Stand-in for the Paper API's JavaPlugin. The stand-in server names it and enables it; its data folder is
// plugins/NAME/ and its log goes to standard error.
package org.bukkit.plugin.java

import java.io.File
import java.util.logging.Logger
import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin

abstract class JavaPlugin : Plugin {
    override lateinit var name: String
    override val logger: Logger get() = Logger.getLogger(name)
    override val dataFolder get() = File(Bukkit.server.pluginsFolder, name)
    val server get() = Bukkit.server

    open fun onEnable() {}

    fun getCommand(name: String) = server.commands[name]

    fun saveResource(path: String, replace: Boolean) {
        val file = File(dataFolder, path)
        // Quietly skips an existing file; Bukkit logs a warning.
        if (file.exists() && !replace) return
        file.parentFile.mkdirs()
        javaClass.getResourceAsStream("/$path")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
}
