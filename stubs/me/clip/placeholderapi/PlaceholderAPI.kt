// Stand-in for PlaceholderAPI: it knows the one placeholder %player_name%.
package me.clip.placeholderapi

import org.bukkit.entity.Player

object PlaceholderAPI {
    fun setPlaceholders(player: Player, text: String) = text.replace("%player_name%", player.name)
}
