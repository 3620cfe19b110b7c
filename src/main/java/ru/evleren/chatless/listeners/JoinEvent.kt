/*
 * On join, copies the three player settings from ConfigManager into player metadata, with 1
 * meaning disabled and 0 meaning enabled, which is the same encoding ClickEvent writes after a
 * toggle. When join and quit messages are enabled, it also swaps in the configured join message.
 */
package ru.evleren.chatless.listeners

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.metadata.FixedMetadataValue
import ru.evleren.chatless.Main
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object JoinEvent : Listener {
    @EventHandler
    fun onJoin(event: PlayerJoinEvent) {
        // For example, a player whose autopoint setting is enabled gets chatless.feature.autopoint
        // = 0.
        event.player.setMetadata(
            "chatless.feature.autopoint", FixedMetadataValue(
                Main.instance!!,
                if (!ConfigManager.isEnabledSetting(event.player, "autopoint")) 1
                else 0
            )
        )

        event.player.setMetadata(
            "chatless.feature.autoupper", FixedMetadataValue(
                Main.instance!!,
                if (!ConfigManager.isEnabledSetting(event.player, "autoupper")) 1
                else 0
            )
        )

        event.player.setMetadata(
            "chatless.feature.filter-swear", FixedMetadataValue(
                Main.instance!!,
                if (!ConfigManager.isEnabledSetting(event.player, "filter-swear")) 1
                else 0
            )
        )

        // {player} is replaced with the player's name before Style.ampersand builds the component.
        // When the flag is off, the server's own join message is left as it is.
        if (ConfigManager.joinAndQuitMessages) {
            event.joinMessage(
                Style.ampersand(
                    ConfigManager.getMessage("messages.join-message").replace("{player}", event.player.name)
                )
            )
        }
    }
}
