/*
 * Chat holds one configured chat channel and delivers a player's chat message through it.
 * sendMessage checks the sender's cooldown through ChatManager, strips the channel symbol, passes
 * the plain text through ChatManager.featureFormatting, and fills the format's {message} and
 * {player} slots twice: once as is and once with ChatManager.hideSwears applied. The range picks
 * the recipients. Each recipient gets one of the two versions depending on their filter-swear
 * setting, and ChatManager records the cooldown at the end.
 */
package ru.evleren.chatless.types

import io.papermc.paper.event.player.AsyncChatEvent
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.TextReplacementConfig
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Bukkit
import org.bukkit.Sound
import ru.evleren.chatless.Main
import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

/**
 * A symbol equal to the literal string "null" means the channel has no prefix to strip.
 */
data class Chat(val techName:String, val enabled:Boolean, val format:String, val range:Int, val permission: String? = null, val symbol: String, val cooldown: Int) {


    fun sendMessage(eventObject: AsyncChatEvent) {
        // On cooldown the sender only gets the cooldown notice, and the cooldown is not renewed.
        if (ChatManager.getCooldown(eventObject.player, this)) {
            eventObject.player.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.cooldown-message")))
            return
        }

        var finishFormat = format
        if (Main.PAPI_STATE) {
            finishFormat = Style.replacePlaceholders(finishFormat, eventObject.player)
        }
        // With a symbol such as "!", the pattern "^!" turns "!hi" into "hi". With "null", an empty
        // pattern is replaced by an empty string, which leaves the text unchanged.
        val buildedMessage =
            eventObject.message().replaceText(
                TextReplacementConfig.builder().match(if (symbol == "null") "" else "^${Regex.escape(symbol)}").replacement("").build()
            )
        // Serializing to plain text drops any styling the sender's message carried before
        // featureFormatting runs.
        var styledMessagePart =
            Component.text(
                ChatManager.featureFormatting(
                    PlainTextComponentSerializer.plainText().serialize(buildedMessage), eventObject.player
                )
            )

        val formattedMessage =
            Style.ampersand(finishFormat).replaceText(
                TextReplacementConfig.builder().match("\\{message}").replacement(styledMessagePart).build()
            ).replaceText(
                TextReplacementConfig.builder().match("\\{player}").replacement(eventObject.player.name()).build()
            )

        // Same construction as formattedMessage, but the message part is passed through
        // hideSwears.
        val noSwearMessage =
            Style.ampersand(finishFormat).replaceText(
                TextReplacementConfig.builder().match("\\{message}")
                    .replacement(ChatManager.hideSwears(styledMessagePart)).build()
            ).replaceText(
                TextReplacementConfig.builder().match("\\{player}").replacement(eventObject.player.name()).build()
            )
        // val range = -2 -> GLOBAL, -1 -> WORLD, >=0 -> DISTANCE
        if (range == -2) {
            Bukkit.getOnlinePlayers().forEach {
                if (!ConfigManager.isEnabledSetting(it, "filter-swear")) it.sendMessage(noSwearMessage)
                else it.sendMessage(formattedMessage)
                // The plain message is split on single spaces, so "hi Steve" plays the sound for
                // Steve but "Steve," does not. A sender who names themselves also hears it.
                if (PlainTextComponentSerializer.plainText().serialize(buildedMessage).split(" ").contains(it.name)) {
                    it.playSound(it.location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f)
                }
            }
            // Global chat sends nothing to spies, since every online player already received it.
            Bukkit.getConsoleSender().sendMessage(formattedMessage)
        } else if (range == -1) {
            val receivers = mutableListOf<String>()
            eventObject.player.location.world.players.forEach {
                if (!ConfigManager.isEnabledSetting(
                        it,
                        "filter-swear"
                    )
                ) it.sendMessage(noSwearMessage) else it.sendMessage(formattedMessage)
                receivers.add(it.name)
                if (PlainTextComponentSerializer.plainText().serialize(buildedMessage).split(" ").contains(it.name)) {
                    it.playSound(it.location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f)
                }
            }
            ChatManager.sendSpy(formattedMessage, receivers)
            Bukkit.getConsoleSender().sendMessage(formattedMessage)
        } else if (range >= 0) {
            val receivers = mutableListOf<String>()
            // The nearby-player lookup runs as a task on the server thread instead of the async
            // chat thread. The receivers list is filled inside that task, so sendSpy must stay
            // inside it. The console line below is sent before the task runs.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance!!) {
                eventObject.player.location.getNearbyPlayers(range.toDouble()).forEach {
                    if (!ConfigManager.isEnabledSetting(
                            it,
                            "filter-swear"
                        )
                    ) it.sendMessage(noSwearMessage) else it.sendMessage(formattedMessage)
                    receivers.add(it.name)
                    if (PlainTextComponentSerializer.plainText().serialize(buildedMessage).split(" ")
                            .contains(it.name)
                    ) {
                        it.playSound(it.location, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.0f)
                    }
                }
                ChatManager.sendSpy(formattedMessage, receivers)
            }
            Bukkit.getConsoleSender().sendMessage(formattedMessage)

        } else {
            // A range below -2 is logged as corrupted, and nobody receives the message.
            ChatManager.logCorruptedChat(techName, "range", "Default range set")

        }

        // This line is also reached after the corrupted-range branch, so the cooldown starts even
        // when nothing was sent.
        ChatManager.setCooldown(eventObject.player, this)
    }
}
