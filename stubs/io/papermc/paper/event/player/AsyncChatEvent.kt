// Stand-in for Paper's AsyncChatEvent: a line a player typed into chat.
package io.papermc.paper.event.player

import net.kyori.adventure.text.Component
import org.bukkit.entity.Player
import org.bukkit.event.Event

class AsyncChatEvent(val player: Player, private val message: Component) : Event() {
    var isCancelled = false

    /**
     * Read-only here, unlike Paper's event, which also takes message(Component).
     */
    fun message() = message
}
