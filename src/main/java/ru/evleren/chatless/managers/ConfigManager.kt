/*
 * Loads `config.yml` and `temp.yml` from the plugin data folder and answers config lookups. It
 * also keeps per-player state in `temp.yml`: the spy list, plus one name list per feature setting.
 * `initialize` must run before any other member, because both configurations are `lateinit`. Each
 * spy or setting change rewrites `temp.yml` at once. `spyList` mirrors the file's "spy" list in
 * memory for `ChatManager.sendSpy`. `setSetting` also sets the `chatless.feature.<setting>`
 * metadata that `ChatManager.featureFormatting` reads.
 */
package ru.evleren.chatless.managers

import java.io.File
import org.bukkit.configuration.ConfigurationSection
import org.bukkit.configuration.file.FileConfiguration
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.metadata.FixedMetadataValue
import ru.evleren.chatless.Main

object ConfigManager {

    private lateinit var config: FileConfiguration
    private lateinit var temp: FileConfiguration
    var spyList: MutableList<String> = arrayListOf()
    var joinAndQuitMessages: Boolean = false

    fun getChats(): List<ConfigurationSection> {
        val chatList = arrayListOf<ConfigurationSection>()
        // Each direct child of "chats" becomes one chat; if the section is missing, the `!!`
        // throws.
        for (section in (config.getConfigurationSection("chats")!!.getKeys(false))) {
            chatList.add(config.getConfigurationSection("chats")!!.getConfigurationSection(section)!!)
        }
        return chatList
    }

    fun initialize() {
        config = YamlConfiguration.loadConfiguration(File(Main.instance!!.dataFolder, "config.yml"))
        temp = YamlConfiguration.loadConfiguration(File(Main.instance!!.dataFolder, "temp.yml"))
        spyList = temp.getStringList("spy")
        // Defaults to false when the key is absent.
        joinAndQuitMessages = config.getBoolean("join-quit-messages")
    }

    fun getMessage(key: String): String {
        // The key itself is passed as the default, so a missing message shows its key as text.
        return config.getString(key, key) ?: "Message `$key` not found."
    }

    fun addSpy(player: Player) {
        val tempList = temp.getStringList("spy")
        tempList.add(player.name)
        temp.set("spy", tempList)
        temp.save(File(Main.instance!!.dataFolder, "temp.yml"))
        // The in-memory list is updated alongside the file so spies take effect without a reload.
        spyList.add(player.name)
    }

    fun removeSpy(player: Player) {
        val tempList = temp.getStringList("spy")
        tempList.remove(player.name)
        temp.set("spy", tempList)
        temp.save(File(Main.instance!!.dataFolder, "temp.yml"))
        spyList.remove(player.name)
    }

    fun setSetting(player: Player, setting: String, state: Boolean) {
        val tempList = temp.getStringList(setting)
        when (state) {
            true -> {
                // Turning on an already-enabled setting changes neither the list nor the metadata.
                if (!tempList.contains(player.name)) {
                    tempList.add(player.name)
                    player.setMetadata("chatless.feature.$setting", FixedMetadataValue(Main.instance!!, 1))
                }
            }
            false -> {
                tempList.remove(player.name)
                // Disabling always writes metadata 0, even if the player was not in the list.
                player.setMetadata("chatless.feature.$setting", FixedMetadataValue(Main.instance!!, 0))
            }
        }
        temp.set(setting, tempList)
        temp.save(File(Main.instance!!.dataFolder, "temp.yml"))
    }

    fun isEnabledSetting(player: Player, setting: String): Boolean {
        // Reads the persisted list, not the metadata, so the answer holds across restarts.
        return temp.getStringList(setting).contains(player.name)
    }

}
