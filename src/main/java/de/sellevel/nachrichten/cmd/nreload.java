/*
 * Executor for /nreload. For a sender holding nachricht.reload it sets the config to copy defaults
 * and reloads it; otherwise it replies with a refusal.
 */
package de.sellevel.nachrichten.cmd;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class nreload implements CommandExecutor {
		
	private Nachrichten plugin;
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { 
         if (command.getName().equalsIgnoreCase("nreload")) { // If the player typed /nreload then do the following...
            Player p = (Player) sender;
			if (p.hasPermission("nachricht.reload"))
			{
				plugin.getConfig().options().copyDefaults(true); 
				plugin.reloadConfig();
            	p.sendMessage("Config Geladen.");
            	return true;
			}
			else
			{
				p.sendMessage("Keine Berechtigung");
				// Returning true, not false, means Bukkit adds no usage text to the refusal; false
				// is kept for other command names.
				return true;
			} 
        } 
        return false; 
	}
}
