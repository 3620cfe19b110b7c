/*
 * Turns ampersand colour-coded strings into Adventure text components and fills in PlaceholderAPI
 * placeholders for a given player.
 */
package ru.evleren.chatless.util

import me.clip.placeholderapi.PlaceholderAPI
import net.kyori.adventure.text.TextComponent
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.entity.Player

object Style {
    /**
     * One shared serializer reads '&' as the legacy format character, so "&aHi" becomes a green
     * "Hi".
     */
    private val DESERIALIZER: LegacyComponentSerializer = LegacyComponentSerializer.legacyAmpersand()

    fun ampersand(input: String): TextComponent = DESERIALIZER.deserialize(input)
    fun replacePlaceholders(input: String, player: Player): String = PlaceholderAPI.setPlaceholders(player, input)
}
