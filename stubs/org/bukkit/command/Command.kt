// Stand-in for the Paper API's commands and senders. A sender is an adventure Audience whose messages the
// stand-in server prints as "[NAME] text".
package org.bukkit.command

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Bukkit

class Command(val name: String) {
    var executor: CommandExecutor? = null
        private set

    fun setExecutor(executor: CommandExecutor) {
        this.executor = executor
    }
}

fun interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<out String>): Boolean
}

open class CommandSender(val name: String) : Audience {
    /**
     * The plain serializer drops colours and styles, unlike a real client.
     */
    override fun sendMessage(message: Component) {
        print(PlainTextComponentSerializer.plainText().serialize(message))
    }

    /** Prints a line of what this sender gets, as "[NAME] text". */
    protected fun print(text: String) = Bukkit.server.output("[$name] $text")
}

class ConsoleCommandSender : CommandSender("console")
