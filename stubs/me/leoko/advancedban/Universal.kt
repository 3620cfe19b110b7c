// Stand-in for AdvancedBan: callChat is true for a player muted with the stand-in server's console command /mute NAME.
package me.leoko.advancedban

import org.bukkit.entity.Player

object Universal {
    val methods = Methods()

    fun get() = this
}

class Methods {
    val muted = mutableSetOf<String>()

    fun callChat(player: Player) = player.name in muted
}
