// Stand-in for the Paper server (stubs/): not the real API, only what IxreZo calls.
package org.bukkit.scheduler;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the console's ticks, 20 a second; tasks due on one tick run in the order they were added. */
public class BukkitScheduler {
    private record Task(long due, long order, long period, Runnable body) {}

    private final PriorityQueue<Task> tasks = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long now, added;

    private void add(Runnable body, long delay, long period) { tasks.add(new Task(now + Math.max(1, delay), added++, period, body)); }

    /**
     * Returns nothing, unlike Bukkit's BukkitTask, so no task here can be cancelled.
     */
    public void runTaskLater(JavaPlugin plugin, Runnable body, long delay) { add(body, delay, 0); }

    public void runTaskTimer(JavaPlugin plugin, Runnable body, long delay, long period) { add(body, delay, period); }

    public void tick() {
        now++;
        while (!tasks.isEmpty() && tasks.peek().due() <= now) {
            Task task = tasks.poll();
            task.body().run();
            if (task.period() > 0) add(task.body(), task.period(), task.period());
        }
    }
}
