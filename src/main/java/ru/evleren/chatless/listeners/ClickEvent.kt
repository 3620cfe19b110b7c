/*
 * Handles clicks in the settings inventory, which is recognised by its plain-text title matching
 * the configured settings-gui-name. Every click there is cancelled, and then the inventory is
 * closed. Clicks on raw slots 12, 13 and 14 flip the autopoint, autoupper and filter-swear
 * settings in ConfigManager. Each toggle also rewrites the matching chatless.feature.* player
 * metadata in the same 1-when-disabled, 0-when-enabled encoding that JoinEvent uses.
 */
package ru.evleren.chatless.listeners

import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.metadata.FixedMetadataValue
import ru.evleren.chatless.Main
import ru.evleren.chatless.managers.ConfigManager

object ClickEvent : Listener {
    @EventHandler(priority = EventPriority.HIGHEST)
    fun onClick(event: InventoryClickEvent) {
        // Titles that are not TextComponents are skipped without cancelling, so clicks there
        // behave normally.
        if (event.view.title() !is TextComponent) return

        if (PlainTextComponentSerializer.plainText()
                .serialize(event.view.title()) == ConfigManager.getMessage("messages.settings-gui-name")
        ) {
            // Cancelling stops items from being moved out of or into the GUI for any slot,
            // including the player's own inventory below it.
            event.isCancelled = true
            // Each slot of the settings inventory toggles one player setting; the raw slot tells it
            // from the same slot of the player's own inventory below.
            when (event.rawSlot) {
                12 -> {
                    ConfigManager.setSetting(
                        event.whoClicked as Player,
                        "autopoint",
                        !ConfigManager.isEnabledSetting(event.whoClicked as Player, "autopoint")
                    )
                    // The setting is read again after setSetting. The metadata stores 1 when that
                    // read says disabled and 0 when enabled. For example, toggling autopoint off
                    // leads to chatless.feature.autopoint = 1.
                    event.whoClicked.setMetadata(
                        "chatless.feature.autopoint", FixedMetadataValue(
                            Main.instance!!, if (!ConfigManager.isEnabledSetting(event.whoClicked as Player, "autopoint")) 1
                            else 0
                        )
                    )
                }

                // Same toggle-then-mirror steps as slot 12, for autoupper.
                13 -> {
                    ConfigManager.setSetting(
                        event.whoClicked as Player,
                        "autoupper",
                        !ConfigManager.isEnabledSetting(event.whoClicked as Player, "autoupper")
                    )
                    event.whoClicked.setMetadata(
                        "chatless.feature.autoupper", FixedMetadataValue(
                            Main.instance!!, if (!ConfigManager.isEnabledSetting(event.whoClicked as Player, "autoupper")) 1
                            else 0
                        )
                    )
                }

                // Same toggle-then-mirror steps as slot 12, for filter-swear.
                14 -> {
                    ConfigManager.setSetting(
                        event.whoClicked as Player,
                        "filter-swear",
                        !ConfigManager.isEnabledSetting(event.whoClicked as Player, "filter-swear")
                    )
                    event.whoClicked.setMetadata(
                        "chatless.feature.filter-swear", FixedMetadataValue(
                            Main.instance!!, if (!ConfigManager.isEnabledSetting(event.whoClicked as Player, "filter-swear")) 1
                            else 0
                        )
                    )
                }
            }
            // This runs for any click in the settings GUI, not only on the three toggle slots.
            // updateInventory resends the contents to the client after the cancelled click.
            event.whoClicked.closeInventory()
            (event.whoClicked as Player).updateInventory()
        }
    }
}
