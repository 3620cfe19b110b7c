// Stand-in for the Paper server, and the start that runs it: it loads the stand-in plug-ins named on its command
// line, enables the plug-in that plugin.yml names, then plays each typed console line against it. See README.md.
package org.bukkit

import io.papermc.paper.event.player.AsyncChatEvent
import java.io.File
import me.leoko.advancedban.Universal
import net.kyori.adventure.text.Component
import org.bukkit.command.Command
import org.bukkit.command.ConsoleCommandSender
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.event.player.PlayerQuitEvent
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitScheduler
import org.yaml.snakeyaml.Yaml

class Server(val pluginsFolder: File = File("plugins"), val output: (String) -> Unit = ::println) {
    val pluginManager = PluginManager()
    val scheduler = BukkitScheduler()
    val players = mutableListOf<Player>()
    val console = ConsoleCommandSender()
    val commands = mutableMapOf<String, Command>()

    @Suppress("UNCHECKED_CAST")
    fun enable(hooks: List<String>) {
        Bukkit.server = this
        hooks.forEach { hook -> pluginManager.plugins += object : JavaPlugin() {}.apply { name = hook } }
        if ("AdvancedBan" in hooks) {
            commands["mute"] = Command("mute").apply { setExecutor { _, _, _, args -> Universal.get().methods.muted.add(args[0]) } }
        }
        val description = Yaml().load<Map<String, Any>>(javaClass.getResourceAsStream("/plugin.yml"))
        (description["commands"] as Map<String, Any>).keys.forEach { commands[it] = Command(it) }
        val plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.name = description["name"] as String
        pluginManager.plugins += plugin
        plugin.onEnable()
    }

    fun console(line: String) {
        val words = line.split(" ")
        try {
            when (words[0]) {
                "join" -> {
                    val at = words.drop(2).ifEmpty { listOf("world", "0", "0", "0") }
                    val player = Player(words[1], Location(World(at[0]), at[1].toDouble(), at[2].toDouble(), at[3].toDouble()))
                    players += player
                    val event = PlayerJoinEvent(player, Component.text("${player.name} joined the game"))
                    pluginManager.callEvent(event)
                    broadcast(event.message)
                }
                "quit" -> {
                    val player = player(words[1])
                    val event = PlayerQuitEvent(player, Component.text("${player.name} left the game"))
                    pluginManager.callEvent(event)
                    players -= player
                    broadcast(event.message)
                }
                "perm" -> player(words[1]).permissions += words[2]
                "click" -> player(words[1]).let { pluginManager.callEvent(InventoryClickEvent(it.openInventory!!, words[2].toInt(), it)) }
                else -> {
                    val (name, text) = line.split(": ", limit = 2)
                    val sender = if (name == "console") console else player(name)
                    if (text.startsWith("/")) {
                        val args = text.drop(1).split(" ")
                        val command = commands[args[0]] ?: error("Unknown command /${args[0]}")
                        // The returned Boolean is ignored, unlike Bukkit, which shows the
                        // plugin.yml usage when an executor returns false.
                        command.executor!!.onCommand(sender, command, args[0], args.drop(1).toTypedArray())
                    } else {
                        // Fired on the console thread, and nothing is sent afterwards, unlike
                        // Paper, which fires player chat asynchronously and delivers an
                        // uncancelled message to its viewers; only what listeners send gets
                        // printed.
                        pluginManager.callEvent(AsyncChatEvent(sender as Player, Component.text(text)))
                    }
                }
            }
            // Scheduled tasks run as soon as the line is done, not on a later server tick.
            scheduler.runTasks()
        } catch (e: Exception) {
            System.err.println("Could not run \"$line\": ${e.cause ?: e}")
        }
    }

    private fun broadcast(message: Component?) = message?.let { players.forEach { player -> player.sendMessage(it) } }

    private fun player(name: String) = Bukkit.getPlayer(name) ?: error("$name is not online")

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("java.util.logging.SimpleFormatter.format", "[%4\$s] %5\$s%n")
            val server = Server()
            server.enable(args.toList())
            generateSequence(::readLine).forEach(server::console)
        }
    }
}
