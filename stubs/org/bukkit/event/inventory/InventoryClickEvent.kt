// Stand-in for the Paper API's InventoryClickEvent: a click on one slot of the view a player has open. Raw
// slots count on from the open inventory into the player's own 36 slots (hotbar last); slot is local to
// the inventory clicked.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Event
import org.bukkit.inventory.Inventory

class InventoryClickEvent(val view: Inventory, val rawSlot: Int, val whoClicked: HumanEntity) : Event() {
    val slot = if (rawSlot < view.items.size) rawSlot else (rawSlot - view.items.size + 9) % 36
    var isCancelled = false
}
