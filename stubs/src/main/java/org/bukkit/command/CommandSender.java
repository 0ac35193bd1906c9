/* Stand-in for Bukkit's CommandSender: the console or a player. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    /** The console holds every permission; Player answers from its own. */
    default boolean hasPermission(String permission) {
        return true;
    }
}
