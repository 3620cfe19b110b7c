/*
 * Toggles spy mode for the calling player. The command takes no arguments and only players may use
 * it. If the name is in ConfigManager.spyList it is removed, otherwise it is added, and the
 * matching message is sent.
 */
package ru.evleren.chatless.commands

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player

import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object SpyCommand : CommandExecutor {
	override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {

		// Any argument at all shows the usage text and changes nothing.
		if (args.isNotEmpty()) {
			sender.sendMessage(Style.ampersand("&#aabbddUse /spy"))
			return true
		}

		if (sender !is Player) {
			sender.sendMessage(Style.ampersand("&#cc4343This command is players only."))
			return true
		}

		// Membership is by sender name.
		if (ConfigManager.spyList.contains(sender.name)) {
			ConfigManager.removeSpy(sender)

			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.spy-off")))

			return true
		}

		// Reached only when the name was absent, so each call flips the state exactly once.
		ConfigManager.addSpy(sender)

		sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.spy-on")))

		return true
	}
}
