// Stand-in for the Paper API's Bukkit entry point and its small value types, written from the plug-in's calls.
// Bukkit answers for the Server that the stand-in start (Server.kt) runs.
package org.bukkit

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory

object Bukkit {
    lateinit var server: Server

    fun getPluginManager() = server.pluginManager

    fun getScheduler() = server.scheduler

    fun getConsoleSender() = server.console

    fun getOnlinePlayers(): Collection<Player> = server.players

    /**
     * Exact names only, unlike Bukkit, which also matches a name prefix.
     */
    fun getPlayer(name: String) = server.players.find { it.name.equals(name, ignoreCase = true) }

    fun createInventory(owner: Any?, size: Int, title: Component) = Inventory(size, title)
}

data class World(val name: String) {
    val players get() = Bukkit.getOnlinePlayers().filter { it.location.world == this }
}

class Location(val world: World, val x: Double, val y: Double, val z: Double) {
    fun getNearbyPlayers(radius: Double) = world.players.filter {
        Math.sqrt(Math.pow(it.location.x - x, 2.0) + Math.pow(it.location.y - y, 2.0) + Math.pow(it.location.z - z, 2.0)) <= radius
    }
}

enum class Sound { ENTITY_EXPERIENCE_ORB_PICKUP }

enum class Material { LIGHT_GRAY_DYE, LIME_DYE }
