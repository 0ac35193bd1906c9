/* Stand-in for Bukkit's scheduler: tasks run on the server's ticks, async ones on the tick thread too. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(Runnable runnable, long nextTick, long period) {
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        scheduleAsyncRepeatingTask(plugin, task, delay, 0);
    }

    public void scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        scheduleAsyncRepeatingTask(plugin, task, delay, 0);
    }

    /** A period of 0 or less runs the task once. */
    public void scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    public void cancelAllTasks() {
        tasks.clear();
    }

    /** One server tick: runs every task that is due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.out.println("A task threw an exception:");
                e.printStackTrace(System.out);
            }
        }
    }
}
