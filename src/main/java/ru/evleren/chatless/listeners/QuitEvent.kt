/*
 * When ConfigManager.joinAndQuitMessages is on, replaces the quit message with
 * messages.quit-message, with {player} filled in by the player's name. Otherwise the server's own
 * quit message is left unchanged.
 */
package ru.evleren.chatless.listeners

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerQuitEvent
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object QuitEvent : Listener {
    @EventHandler
    fun onQuit(event: PlayerQuitEvent) {
        if (ConfigManager.joinAndQuitMessages) {
            event.quitMessage(
                Style.ampersand(
                    ConfigManager.getMessage("messages.quit-message").replace("{player}", event.player.name)
                )
            )
        }
    }
}
