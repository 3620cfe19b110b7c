/*
 * Handles /pm <player> <message...>. The checks run in this order: too few arguments, no online
 * player with that name, then a console sender. Only then are recipient and sender copies built
 * from config templates, and the reply pairing is stored through ChatManager.
 */
package ru.evleren.chatless.commands

import java.util.Locale

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.ConsoleCommandSender

import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object MessageCommand : CommandExecutor {
	override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
		if (args.size < 2) {
			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.pm-usage")))
			return true
		}

		// Compares names case-insensitively under Locale.ROOT, so "steve" finds an online "Steve".
		if (Bukkit.getOnlinePlayers().none { pl ->
				pl.name.lowercase(Locale.ROOT) == args[0].lowercase(Locale.ROOT)
			}) {
			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.pm-player-not-found")))
			return true
		}

		if (sender is ConsoleCommandSender) {
			sender.sendMessage(Style.ampersand("&#cc4343This command is players only."))
			return true
		}

		// Everything after the name forms the message: ["Steve", "hi", "there"] gives "hi there".
		val msg = args.drop(1).joinToString(separator = " ")

		// The check above proves an online player with exactly this name, ignoring case, exists,
		// so getPlayer finds them and the !! holds.
		Bukkit.getPlayer(args[0])!!.sendMessage(
			Style.ampersand(
				ConfigManager
					.getMessage("pm.format-recipient")
					.replace("{sender}", sender.name)
					.replace("{message}", msg)
			)
		)

		sender.sendMessage(
			Style.ampersand(
				ConfigManager
					.getMessage("pm.format-sender")
					.replace("{recipient}", Bukkit.getPlayer(args[0])!!.name)
					.replace("{message}", msg)
			)
		)

		// Passes the recipient's actual name first and the sender's second, the same order
		// ReplyCommand uses.
		ChatManager.updateReply(Bukkit.getPlayer(args[0])!!.name, sender.name)

		return true
	}
}
