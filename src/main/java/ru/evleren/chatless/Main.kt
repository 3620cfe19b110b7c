/*
 * Bootstraps the plugin when the server enables it. The instance is stored first, then the bundled
 * resource files are written out, ConfigManager is initialized before ChatManager, and the four
 * listeners and five command executors are registered. Two static flags are then set from whether
 * plugins with given names are loaded.
 */
package ru.evleren.chatless

import org.bukkit.Bukkit
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.java.JavaPlugin
import ru.evleren.chatless.commands.ChatlessCommand
import ru.evleren.chatless.commands.MessageCommand
import ru.evleren.chatless.commands.ReplyCommand
import ru.evleren.chatless.commands.SettingsCommand
import ru.evleren.chatless.commands.SpyCommand
import ru.evleren.chatless.listeners.AsyncChatEvent
import ru.evleren.chatless.listeners.ClickEvent
import ru.evleren.chatless.listeners.JoinEvent
import ru.evleren.chatless.listeners.QuitEvent
import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager

class Main : JavaPlugin() {
    companion object {
        /**
         * Stays null until onEnable assigns it, so reading it any earlier gives null.
         */
        @JvmStatic
        var instance: Plugin? = null

        /**
         * Default false, and only onEnable sets it to true.
         */
        @JvmStatic
        var PAPI_STATE: Boolean = false
        @JvmStatic
        var ADVANCED_BAN_HOOK: Boolean = false
    }

    override fun onEnable() {
        logger.info("Chatless is enabling...")

        instance = this

        // With replace set to false, an existing file is left alone, so edits survive restarts and
        // the bundled copy is written only when the file is absent.
        saveResource("config.yml", false)
        saveResource("temp.yml", false)

        ConfigManager.initialize()
        ChatManager.initializeChats()

        server.pluginManager.registerEvents(AsyncChatEvent, this)
        server.pluginManager.registerEvents(ClickEvent, this)
        server.pluginManager.registerEvents(JoinEvent, this)
        server.pluginManager.registerEvents(QuitEvent, this)

        // getCommand returns null for a name not declared in plugin.yml, and the !! then throws
        // and enabling fails.
        getCommand("pm")!!.setExecutor(MessageCommand)
        getCommand("chatless")!!.setExecutor(ChatlessCommand)
        getCommand("spy")!!.setExecutor(SpyCommand)
        getCommand("chatsettings")!!.setExecutor(SettingsCommand)
        getCommand("reply")!!.setExecutor(ReplyCommand)

        // Matches the exact, case-sensitive plugin name among the loaded plugins; if none matches,
        // the flag keeps its default of false.
        if (Bukkit.getPluginManager().plugins.any { pl -> pl.name == "AdvancedBan" }) {
            logger.info("AdvancedBan hook enabled.")
            ADVANCED_BAN_HOOK = true
        }

        if (Bukkit.getPluginManager().plugins.any { pl -> pl.name == "PlaceholderAPI" }) {
            logger.info("PlaceholderAPI support enabled.")
            PAPI_STATE = true
        }
    }
}
