/*
 * Plays chat lines through the test server and checks who receives each message, how it is shaped,
 * and when it is refused. joinAll puts Steve at the origin, Alex 10 blocks off, Far 500 off and
 * Other in the nether, and grants chat permissions only to Steve.
 */
package ru.evleren.chatless

import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ChatTest : ServerTest() {
    private fun joinAll(vararg perms: String) = play(
        "join Steve", "join Alex world 10 0 0", "join Far world 500 0 0", "join Other world_nether 0 0 0",
        *perms.map { "perm Steve chatless.chat.$it" }.toTypedArray()
    )

    @Test
    fun `a line reaches the players in range, formatted, with a capital, a full stop and a mention sound`() {
        start()
        joinAll("local")
        // Far, 500 blocks off, and Other, in another world, are left out; Alex also gets a sound
        // since the line names him.
        assertEquals(
            listOf(
                "[console] [L] Steve: Hello Alex.",
                "[Steve] [L] Steve: Hello Alex.",
                "[Alex] [L] Steve: Hello Alex.",
                "[Alex] sound ENTITY_EXPERIENCE_ORB_PICKUP",
            ),
            play("Steve: hello Alex"),
        )
    }

    @Test
    fun `the first character picks the chat, falling back to the default chat`() {
        // With the world chat off, the later #hi falls through to the default chat with its #
        // kept; the global symbol becomes ?.
        editConfig("chatless.chat.world\n    cooldown: 0\n    enabled: true", "chatless.chat.world\n    cooldown: 0\n    enabled: false")
        editConfig("symbol: '!'", "symbol: '?'")
        start()
        joinAll("local", "global", "world")
        // The leading ? picks global chat and is dropped, the trailing ? still gets a full stop,
        // and Other in the nether receives it.
        assertTrue("[Other] [G] Steve: Hi all?." in play("Steve: ?hi all?"))
        assertTrue("[Alex] [L] Steve: #hi." in play("Steve: #hi"))
        // Alex holds no chat permission, so both the global line and the default-chat line are
        // refused.
        assertEquals(List(2) { "[Alex] You may not write in this chat." }, play("Alex: ?hi", "Alex: hi"))
    }

    @Test
    fun `world and global chats reach their players, and spies get what they were not sent`() {
        start()
        joinAll("local", "global", "world")
        play("join Spy world_nether 0 0 0", "Spy: /spy", "Alex: /spy")
        // Alex spies too but already receives world chat, so only Spy, in the nether, gets a copy
        // marked with an extra [Spy].
        assertEquals(
            listOf("[Steve] [W] Steve: W.", "[Alex] [W] Steve: W.", "[Far] [W] Steve: W.", "[Spy] [Spy] [W] Steve: W.", "[console] [W] Steve: W."),
            play("Steve: #w"),
        )
        assertEquals(listOf("Steve", "Alex", "Far", "Other", "Spy", "console"), play("Steve: !g").map { it.substringBefore("]").drop(1) })
        assertEquals("[Spy] [Spy] [L] Steve: L.", play("Steve: l").last())
    }

    @Test
    fun `a second line within the cooldown is refused`() {
        start()
        joinAll("global")
        play("Steve: !one")
        assertEquals(listOf("[Steve] Wait before writing in this chat again."), play("Steve: !two"))
    }

    @Test
    fun `the swear filter stars a matched word only for receivers who keep it on`() {
        start()
        joinAll("local")
        play("Alex: /chatsettings", "click Alex 14")
        val lines = play("Steve: hello бля")
        assertTrue("[console] [L] Steve: Hello бля." in lines)
        // Alex clicked slot 14 to turn his filter off, so only Steve gets the starred line, which
        // ends in four stars and no full stop.
        assertTrue("[Steve] [L] Steve: Hello ****" in lines)
        assertTrue("[Alex] [L] Steve: Hello бля." in lines)
    }

    @Test
    fun `a muted player is refused and placeholders fill the format`() {
        editConfig("&6[G] &f{player}", "&6[G] %player_name%")
        start("AdvancedBan", "PlaceholderAPI")
        joinAll("global")
        // Griefer may write local chat, so this refusal comes from the AdvancedBan mute, not from
        // permissions.
        play("join Griefer", "perm Griefer chatless.chat.local", "console: /mute Griefer")
        assertEquals(listOf("[Griefer] You are muted."), play("Griefer: hi"))
        assertTrue("[Alex] [G] Steve: Hi." in play("Steve: !hi"))
    }

    @Test
    fun `a chat with an unknown range logs a warning and delivers nothing`() {
        editConfig("range: 100", "range: -3")
        start()
        val warnings = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { warnings += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val log = Logger.getLogger("Chatless")
        log.addHandler(handler)
        joinAll("local")
        assertEquals(emptyList<String>(), play("Steve: hi"))
        // Removed before asserting, so a failure cannot leave the handler on the JVM-wide logger
        // for later tests.
        log.removeHandler(handler)
        assertEquals(listOf("local corrupted! range is null! Using default value."), warnings)
    }
}
