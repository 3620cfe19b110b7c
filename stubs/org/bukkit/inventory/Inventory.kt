// Stand-in for the Paper API's inventories and items. An inventory is also its own view; getItemMeta gives a
// copy, as on a real server.
package org.bukkit.inventory

import net.kyori.adventure.text.Component
import org.bukkit.Material

class Inventory(size: Int, private val title: Component) {
    val items = arrayOfNulls<ItemStack>(size)

    fun title() = title

    fun setItem(slot: Int, item: ItemStack) {
        items[slot] = item
    }
}

class ItemStack(val type: Material, val amount: Int) {
    var itemMeta = ItemMeta()
        get() = field.copy()
}

data class ItemMeta(var displayName: Component? = null) {
    fun displayName(name: Component?) {
        displayName = name
    }
}
