// Stand-in for the Paper API's InventoryClickEvent: a click on one slot of the inventory a player has open.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Event
import org.bukkit.inventory.Inventory

class InventoryClickEvent(val view: Inventory, val slot: Int, val whoClicked: HumanEntity) : Event() {
    var isCancelled = false
}
