// Stand-in for the Paper API's scheduler: a task runs once the console line that scheduled it is done.
package org.bukkit.scheduler

import org.bukkit.plugin.Plugin

class BukkitScheduler {
    private val tasks = ArrayDeque<Runnable>()

    fun scheduleSyncDelayedTask(plugin: Plugin, task: Runnable): Int {
        tasks += task
        // Returns the queue length, not a unique task id.
        return tasks.size
    }

    fun runTasks() {
        while (tasks.isNotEmpty()) tasks.removeFirst().run()
    }
}
