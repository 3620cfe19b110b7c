// Stand-in for the Paper API's Player: permissions, metadata, sounds and inventories of one online player.
package org.bukkit.entity

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Sound
import org.bukkit.command.CommandSender
import org.bukkit.inventory.Inventory
import org.bukkit.metadata.FixedMetadataValue

interface HumanEntity {
    fun setMetadata(key: String, value: FixedMetadataValue)

    fun closeInventory()
}

class Player(name: String, val location: Location) : CommandSender(name), HumanEntity {
    val permissions = mutableSetOf<String>()
    var openInventory: Inventory? = null
        private set
    private val metadata = mutableMapOf<String, FixedMetadataValue>()

    val isConnected get() = this in Bukkit.getOnlinePlayers()

    fun name(): Component = Component.text(name)

    /**
     * Only nodes added with perm count; Bukkit also applies operator status and permission
     * defaults.
     */
    fun hasPermission(node: String) = node in permissions

    override fun setMetadata(key: String, value: FixedMetadataValue) {
        metadata[key] = value
    }

    fun getMetadata(key: String) = listOfNotNull(metadata[key])

    /**
     * Location, volume and pitch are ignored; the sound name is only printed.
     */
    fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) {
        print("sound $sound")
    }

    fun openInventory(inventory: Inventory) {
        openInventory = inventory
        val plain = PlainTextComponentSerializer.plainText()
        print("opens ${plain.serialize(inventory.title())}")
        inventory.items.forEachIndexed { slot, item ->
            if (item != null) Bukkit.server.output("  $slot ${item.type} ${plain.serialize(item.itemMeta.displayName ?: Component.empty())}")
        }
    }

    override fun closeInventory() {
        openInventory = null
        print("closes inventory")
    }

    fun updateInventory() {}
}
