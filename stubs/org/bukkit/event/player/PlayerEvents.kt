// Stand-in for the Paper API's join and quit events; the stand-in server sends their message to the players.
package org.bukkit.event.player

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.event.Event

class PlayerJoinEvent(val player: Player, var message: Component?) : Event() {
    fun joinMessage(message: Component?) {
        this.message = message
    }
}

class PlayerQuitEvent(val player: Player, var message: Component?) : Event() {
    fun quitMessage(message: Component?) {
        this.message = message
    }
}
