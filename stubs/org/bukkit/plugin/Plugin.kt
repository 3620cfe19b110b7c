// Stand-in for the Paper API's Plugin and PluginManager, which registers listeners and fires events to them.
package org.bukkit.plugin

import java.io.File
import java.util.logging.Logger
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener

interface Plugin {
    val name: String
    val logger: Logger
    val dataFolder: File
}

class PluginManager {
    val plugins = mutableListOf<Plugin>()
    val listeners = mutableListOf<Listener>()

    fun registerEvents(listener: Listener, plugin: Plugin) {
        listeners += listener
    }

    /**
     * Handlers still run after a cancel; Bukkit skips those marked ignoreCancelled.
     */
    fun callEvent(event: Event) {
        listeners.flatMap { listener -> listener.javaClass.methods.map { listener to it } }
            .filter { (_, method) -> method.isAnnotationPresent(EventHandler::class.java) && method.parameterTypes[0].isInstance(event) }
            .sortedBy { (_, method) -> method.getAnnotation(EventHandler::class.java).priority }
            .forEach { (listener, method) -> method.invoke(listener, event) }
    }
}
