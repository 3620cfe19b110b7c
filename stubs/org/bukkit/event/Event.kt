// Stand-in for the Paper API's event types. The PluginManager calls each @EventHandler in priority order.
package org.bukkit.event

open class Event

interface Listener

annotation class EventHandler(val priority: EventPriority = EventPriority.NORMAL)

/**
 * Only two of Bukkit's six priorities exist here.
 */
enum class EventPriority { NORMAL, HIGHEST }
