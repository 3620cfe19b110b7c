/*
 * Handles /reply <message...>, sending to the partner ChatManager stores under the sender's name.
 * Four guards run in order: no arguments, console sender, no stored partner, partner offline. The
 * message is then formatted like /pm, and the pairing is stored again. Each step looks the partner
 * up again through getReply rather than keeping it in a local value.
 */
package ru.evleren.chatless.commands

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.ConsoleCommandSender

import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object ReplyCommand : CommandExecutor {
	override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean {
		if (args.isEmpty()) {
			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.reply-usage")))
			return true
		}

		if (sender is ConsoleCommandSender) {
			sender.sendMessage(Style.ampersand("&#cc4343This command is players only."))
			return true
		}

		// A null result means this sender has no stored partner yet.
		if (ChatManager.getReply(sender.name) == null) {
			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.reply-no-recipients")))
			return true
		}

		// getPlayer returns null once the last recipient has left the server
		if (Bukkit.getPlayer(ChatManager.getReply(sender.name)!!)?.isConnected != true) {
			sender.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.reply-player-offline")))
			return true
		}

		// All arguments form the message, because no target name comes first: ["ok", "bye"] gives
		// "ok bye".
		val msg = args.joinToString(separator = " ")

		// The guard above has already confirmed that this lookup yields a connected player, so the
		// !! holds.
		Bukkit.getPlayer(ChatManager.getReply(sender.name)!!)!!.sendMessage(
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
					.replace("{recipient}", Bukkit.getPlayer(ChatManager.getReply(sender.name)!!)!!.name)
					.replace("{message}", msg)
			)
		)

		// Uses the same argument order as /pm (partner, then sender), so both sides keep pointing
		// at each other.
		ChatManager.updateReply(
			Bukkit.getPlayer(ChatManager.getReply(sender.name)!!)!!.name,
			sender.name
		)

		return true
	}
}
