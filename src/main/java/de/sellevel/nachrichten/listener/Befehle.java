/*
 * Schedules one delayed task that runs the commands in Befehle.1, Befehle.2 and Befehle.3 as the
 * console, in that order, 400 ticks (20 seconds at 20 ticks per second) after construction.
 */
package de.sellevel.nachrichten.listener;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.Bukkit;

public class Befehle {
	
	@SuppressWarnings("deprecation")
	public Befehle() {
		final Nachrichten plugin = Nachrichten.getPlugin();

		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,			
			    new Runnable()
			    {
			        public void run()
			        {
			    		// The keys are read when the task fires, so a config reload during the
			    		// delay is seen.
			    		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("Befehle.1"));
			    		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("Befehle.2"));
			    		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("Befehle.3"));
			        }
			    }
			, 400L);

	}

}
