/*
 * Serves /chatsettings: non-player senders are refused, and a player has the inventory from
 * Settings.buildGUI opened; both paths return true, so Bukkit shows no usage line.
 */
package ru.evleren.chatless.commands

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import ru.evleren.chatless.util.Settings
import ru.evleren.chatless.util.Style

object SettingsCommand : CommandExecutor {
	override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
		if (sender !is Player) {
			sender.sendMessage(Style.ampersand("&#cc4343This command is players only."))
			return true
		}

		sender.openInventory(Settings.buildGUI(sender))

		return true
	}
}
