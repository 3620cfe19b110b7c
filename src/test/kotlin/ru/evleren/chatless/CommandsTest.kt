/*
 * Checks each command, the enabling and the saved state through the test server, comparing the
 * exact lines shown and the text of config.yml and temp.yml. Calling start() a second time within
 * a test acts as a restart that reads back the files the first run wrote.
 */
package ru.evleren.chatless

import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.evleren.chatless.commands.ChatlessCommand
import ru.evleren.chatless.commands.MessageCommand
import ru.evleren.chatless.commands.ReplyCommand
import ru.evleren.chatless.commands.SettingsCommand
import ru.evleren.chatless.commands.SpyCommand
import ru.evleren.chatless.listeners.AsyncChatEvent
import ru.evleren.chatless.listeners.ClickEvent
import ru.evleren.chatless.listeners.JoinEvent
import ru.evleren.chatless.listeners.QuitEvent

class CommandsTest : ServerTest() {
    /**
     * The plugin keeps spy and chat-setting state in this file between starts.
     */
    private val temp get() = File(folder, "Chatless/temp.yml")

    @Test
    fun `enabling registers the commands and listeners and writes the resources, keeping an edited config`() {
        start()
        assertEquals(
            mapOf("pm" to MessageCommand, "reply" to ReplyCommand, "spy" to SpyCommand, "chatsettings" to SettingsCommand, "chatless" to ChatlessCommand),
            server.commands.mapValues { it.value.executor },
        )
        assertEquals(listOf(AsyncChatEvent, ClickEvent, JoinEvent, QuitEvent), server.pluginManager.listeners)
        assertEquals(javaClass.getResource("/config.yml")!!.readText(), config.readText())
        assertEquals("spy: []\n", temp.readText())
        editConfig("came in", "arrived")
        // The second start finds the edited config.yml and must keep it rather than write the
        // shipped one again.
        start()
        assertTrue("arrived" in config.readText())
    }

    @Test
    fun `pm reaches the named player, ignoring case, and refuses wrong use`() {
        start()
        play("join Steve", "join Alex")
        // alex in lower case still finds Alex, and the receiver's line is printed before the
        // sender's.
        assertEquals(listOf("[Alex] Steve -> you: hi there", "[Steve] you -> Alex: hi there"), play("Steve: /pm alex hi there"))
        assertEquals(listOf("[Steve] Use /pm <player> <message>"), play("Steve: /pm Alex"))
        assertEquals(listOf("[Steve] That player is not online."), play("Steve: /pm Bob hi"))
        assertEquals(listOf("[console] This command is players only."), play("console: /pm Steve hi"))
    }

    @Test
    fun `reply goes back and forth, and refuses without a partner`() {
        start()
        play("join Carol", "join Dave")
        assertEquals(listOf("[Dave] Nobody has sent you a private message."), play("Dave: /reply hi"))
        play("Carol: /pm Dave hi")
        // After Carol's /pm each side can reply to the other, so the partner is set for both
        // players.
        assertEquals(listOf("[Carol] Dave -> you: back", "[Dave] you -> Carol: back"), play("Dave: /reply back"))
        assertEquals(listOf("[Dave] Carol -> you: again", "[Carol] you -> Dave: again"), play("Carol: /reply again"))
        assertEquals(listOf("[Dave] Use /reply <message>"), play("Dave: /reply"))
        play("quit Carol")
        // Dave's partner is still Carol after she quits, but the reply is refused because she is
        // offline.
        assertEquals(listOf("[Dave] That player has left."), play("Dave: /reply hi"))
    }

    @Test
    fun `spy toggles and survives a restart`() {
        start()
        assertEquals(listOf("[Steve] Spying on chats."), play("join Steve", "Steve: /spy").drop(1))
        assertEquals(listOf("[Steve] Use /spy"), play("Steve: /spy on"))
        start()
        // Spying was read back from temp.yml at the restart, so this /spy turns it off and empties
        // the list.
        assertEquals(listOf("[Steve] No longer spying on chats."), play("join Steve", "Steve: /spy").drop(1))
        assertEquals("spy: []\n", temp.readText())
    }

    @Test
    fun `chatsettings opens the toggles, and a click keeps the change and closes it`() {
        start()
        play("join Steve", "perm Steve chatless.chat.local")
        // The three dye items sit in slots 12 to 14; clicking slot 12 turns the full stop off and
        // closes the inventory.
        assertEquals(
            listOf(
                "[Steve] opens Chat settings",
                "  12 LIME_DYE Full stop at the end",
                "  13 LIME_DYE Capital first letter",
                "  14 LIME_DYE Swear filter",
                "[Steve] closes inventory",
            ),
            play("Steve: /chatsettings", "click Steve 12"),
        )
        // Slot 13 turns the capital off, and a click on empty slot 5 still closes the inventory.
        assertEquals(listOf("[Steve] closes inventory"), play("Steve: /chatsettings", "click Steve 13", "Steve: /chatsettings", "click Steve 5").takeLast(1))
        // Steve is now listed under both autopoint and autoupper, and his next plain line gets
        // neither a capital nor a full stop.
        assertTrue("autopoint:\n- Steve\nautoupper:\n- Steve" in temp.readText())
        assertEquals(listOf("[console] [L] Steve: hi", "[Steve] [L] Steve: hi"), play("Steve: hi"))
        assertEquals(listOf("[console] This command is players only."), play("console: /chatsettings"))
    }

    @Test
    fun `chatless reload picks up an edited config`() {
        start()
        play("join Steve", "perm Steve chatless.chat.local", "perm Steve chatless.chat.world")
        // Renaming the world chat frees #, so after the reload #w falls back to local chat, now
        // shown with the [Near] prefix.
        editConfig("  world:\n    symbol: '#'", "  gone:\n    symbol: '$'")
        editConfig("&7[L]", "&7[Near]")
        assertEquals(listOf("[console] Chatless reloaded."), play("console: /chatless reload"))
        assertEquals(listOf("[console] [Near] Steve: #w.", "[Steve] [Near] Steve: #w."), play("Steve: #w"))
        assertEquals(listOf("[Steve] Use /chatless reload"), play("Steve: /chatless"))
    }

    @Test
    fun `join and quit messages replace the server's own only when turned on`() {
        start()
        // drop(1) skips Alex's own join line; only Alex sees the quit line, as the test Server
        // removes Steve before broadcasting.
        assertEquals(listOf("[Alex] Steve came in.", "[Steve] Steve came in.", "[Alex] Steve went out."), play("join Alex", "join Steve", "quit Steve").drop(1))
        editConfig("join-quit-messages: true", "join-quit-messages: false")
        start()
        assertEquals(listOf("[Alex] Alex joined the game", "[Alex] Steve left the game"), play("join Alex", "join Steve", "quit Steve").let { listOf(it[0], it.last()) })
    }
}
