/*
 * Cancels every async chat event and routes the message itself. When the AdvancedBan hook is on
 * and its callChat check returns true, the player only gets the mute message. Otherwise the first
 * character of the message is looked up as a chat symbol in ChatManager. A matching chat that is
 * enabled and that the player has permission for delivers the message through its own sendMessage.
 * Otherwise the default chat "d" is tried before the chat-not-exists message is sent.
 */
package ru.evleren.chatless.listeners

import me.leoko.advancedban.Universal
import net.kyori.adventure.text.TextComponent
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import ru.evleren.chatless.Main
import ru.evleren.chatless.managers.ChatManager
import ru.evleren.chatless.managers.ConfigManager
import ru.evleren.chatless.util.Style

object AsyncChatEvent : Listener {
    @EventHandler(priority = EventPriority.HIGHEST)
    fun onAsyncChat(event: io.papermc.paper.event.player.AsyncChatEvent) {
        // The event is cancelled before any check, so on every path the server never broadcasts
        // the original message; only a chat's sendMessage delivers it.
        event.isCancelled = true

        // Because of the && short-circuit, Universal is only touched when the AdvancedBan hook
        // flag is set.
        if (Main.ADVANCED_BAN_HOOK && Universal.get().methods.callChat(event.player)) {
            event.player.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.mute-message")))
            return
        }

        // The first character of the message selects the chat
        if (ChatManager.getChatBySymbol((event.message() as TextComponent).content().first().toString()) == null) {
            event.player.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.chat-not-exists")))
            return
        }

        // A chat that exists but is disabled or not permitted does not produce an error here. For
        // example, a message starting with the symbol of a disabled chat falls through to the
        // default chat.
        if (event.player.hasPermission(ChatManager.getChatBySymbol((event.message() as TextComponent).content().first().toString())!!.permission!!)
            && ChatManager.getChatBySymbol((event.message() as TextComponent).content().first().toString())!!.enabled
        ) {
            ChatManager.getChatBySymbol((event.message() as TextComponent).content().first().toString())!!.sendMessage(
                event
            )
            return
        }

        // Fall back to the default chat
        if (event.player.hasPermission(ChatManager.getChatBySymbol("d")!!.permission!!)
            && ChatManager.getChatBySymbol("d")!!.enabled
        ) {
            ChatManager.getChatBySymbol("d")!!.sendMessage(event)
            return
        }

        // Reached only when a symbol chat exists but neither it nor the default chat accepts this
        // player.
        event.player.sendMessage(Style.ampersand(ConfigManager.getMessage("messages.chat-not-exists")))
    }
}
