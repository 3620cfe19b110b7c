package ru.evleren.chatless

import java.io.File
import org.bukkit.Server
import org.junit.jupiter.api.io.TempDir

/** Runs the stand-in server, as its start does, in a fresh plugins folder, and keeps what it prints. */
abstract class ServerTest {
    /**
     * A fresh folder per test; restarts within a test share it, so written files survive.
     */
    @TempDir
    lateinit var folder: File
    lateinit var server: Server
    private val output = mutableListOf<String>()

    val config get() = File(folder, "Chatless/config.yml")

    fun start(vararg hooks: String) {
        // Output is kept across restarts in one test, and play clears it.
        server = Server(folder) { output += it }
        server.enable(hooks.toList())
    }

    /** Writes the shipped config.yml with one piece replaced, as an admin would edit it. */
    fun editConfig(old: String, new: String) {
        // Before the first start the shipped file is edited; after it, the file the plugin wrote.
        val text = config.takeIf { it.exists() }?.readText() ?: javaClass.getResource("/config.yml")!!.readText()
        check(old in text) { "config.yml has no '$old'" }
        config.parentFile.mkdirs()
        config.writeText(text.replace(old, new))
    }

    /** Plays the lines at the console and gives what they printed. */
    fun play(vararg lines: String): List<String> {
        // Each play returns only the lines its own input printed.
        output.clear()
        lines.forEach(server::console)
        return output.toList()
    }
}
