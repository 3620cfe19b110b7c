// Stand-in for the Paper API's InventoryClickEvent: a click on one slot of the view a player has open. Raw
// slots number the open inventory first, then count on into the player's own inventory.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Event
import org.bukkit.inventory.Inventory

class InventoryClickEvent(val view: Inventory, val rawSlot: Int, val whoClicked: HumanEntity) : Event() {
    var isCancelled = false
}
