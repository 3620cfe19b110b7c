/*
 * Serves /chatless: anything but the single argument reload gets a usage hint, and reload runs
 * ConfigManager before ChatManager, then answers with the reload message read from the new config.
 * Returning true in both cases keeps Bukkit from showing the plugin.yml usage.
 */
package ru.evleren.chatless.commands

import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender

import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object ChatlessCommand : CommandExecutor {
	override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
		if (args.size != 1 || args[0] != "reload") {
			sender.sendMessage(Style.ampersand("&#aabbddUse /chatless reload"))
			return true
		}

		// Re-reads config.yml and temp.yml, then rebuilds the chats from the new config.
		ConfigManager.initialize()
		ChatManager.initializeChats()

		sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.reload")))

		return true
	}
}
