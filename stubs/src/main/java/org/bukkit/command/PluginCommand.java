/* Stand-in for Bukkit's PluginCommand: a command from plugin.yml, run by its executor or else by its plugin. */
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private final CommandExecutor owner;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, CommandExecutor owner) {
        super(name);
        this.usage = usage;
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public String getUsage() {
        return usage;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return (executor != null ? executor : owner).onCommand(sender, this, label, args);
    }
}
