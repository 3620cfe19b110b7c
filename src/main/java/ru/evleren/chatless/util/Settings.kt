/*
 * Builds a settings inventory for one player that shows three chat options as dye items. Each
 * dye's material comes from the player's stored setting through ConfigManager, and each title and
 * item name is read from the message config. A new inventory is built on every call, and nothing
 * is kept between calls.
 */
package ru.evleren.chatless.util

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.format.TextDecoration
import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.ItemStack
import ru.evleren.chatless.managers.ConfigManager

object Settings {

    fun buildGUI(player: Player): Inventory {
        // 27 slots make three rows of nine. The null holder means the inventory belongs to no
        // block or entity.
        val inventory = Bukkit.createInventory(null, 27, Component.text(ConfigManager.getMessage("messages.settings-gui-name")))

        // An enabled setting shows as light gray dye and a disabled one as lime dye.
        val autoPointSettingItem = ItemStack(if (ConfigManager.isEnabledSetting(player, "autopoint")) Material.LIGHT_GRAY_DYE else Material.LIME_DYE, 1)
        val autoPointSettingItemMeta = autoPointSettingItem.itemMeta
        // Item names render italic by default on the client, so italic is turned off explicitly
        // here.
        autoPointSettingItemMeta.displayName(Component.text(ConfigManager.getMessage("messages.settings-gui-autopoint")).color(
            net.kyori.adventure.text.format.TextColor.fromHexString("#fccb00")).decoration(TextDecoration.ITALIC, false))
        // itemMeta hands back a copy, so edits only apply once the meta is assigned back to the
        // item.
        autoPointSettingItem.itemMeta = autoPointSettingItemMeta

        val autoUpperSettingItem = ItemStack(if (ConfigManager.isEnabledSetting(player, "autoupper")) Material.LIGHT_GRAY_DYE else Material.LIME_DYE, 1)
        val autoUpperSettingItemMeta = autoPointSettingItem.itemMeta
        autoUpperSettingItemMeta.displayName(Component.text(ConfigManager.getMessage("messages.settings-gui-autoupper")).color(
                    net.kyori.adventure.text.format.TextColor.fromHexString("#fccb00")).decoration(TextDecoration.ITALIC, false))
        autoUpperSettingItem.itemMeta = autoUpperSettingItemMeta

        val antiSwearSettingItem = ItemStack(if (ConfigManager.isEnabledSetting(player, "filter-swear")) Material.LIGHT_GRAY_DYE else Material.LIME_DYE, 1)
        val antiSwearSettingItemMeta = antiSwearSettingItem.itemMeta
        antiSwearSettingItemMeta.displayName(Component.text(ConfigManager.getMessage("messages.settings-gui-filterswear")).color(
                    net.kyori.adventure.text.format.TextColor.fromHexString("#fccb00")).decoration(TextDecoration.ITALIC, false))
        antiSwearSettingItem.itemMeta = antiSwearSettingItemMeta

        // Slots 12, 13 and 14 are the centre three of the middle row (row 1, columns 3 to 5,
        // counting from 0).
        inventory.setItem(12, autoPointSettingItem)
        inventory.setItem(13, autoUpperSettingItem)
        inventory.setItem(14, antiSwearSettingItem)

        return inventory
    }
}
