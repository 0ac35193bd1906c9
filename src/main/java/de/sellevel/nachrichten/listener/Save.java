/*
 * Sets up, when constructed, a repeating synchronous task whose first delay and period are both
 * Save.Delay times 20 ticks, so 900 seconds gives 18000; the key is read only at construction.
 */
package de.sellevel.nachrichten.listener;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.Bukkit;

public class Save {
	
	@SuppressWarnings("deprecation")
	public Save() {
		final Nachrichten plugin = Nachrichten.getPlugin();

		// Every Save.Delay seconds the console saves the worlds.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,			
			    new Runnable()
			    {
			        public void run()
			        {
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "save-all");
			        }
			    }
			, plugin.getConfig().getInt("Save.Delay")*20L, plugin.getConfig().getInt("Save.Delay")*20L);
	}
}
