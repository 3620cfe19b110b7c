// Stand-in for the Paper API's FixedMetadataValue: one value that a plug-in keeps on a player.
package org.bukkit.metadata

import org.bukkit.plugin.Plugin

class FixedMetadataValue(owningPlugin: Plugin, val value: Any) {
    fun asInt() = (value as Number).toInt()

    fun asLong() = (value as Number).toLong()
}
