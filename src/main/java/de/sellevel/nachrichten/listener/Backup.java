package de.sellevel.nachrichten.listener;

import de.sellevel.nachrichten.Nachrichten;

import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;

public class Backup {
	
	@SuppressWarnings("deprecation")
	public Backup() {
		final Nachrichten plugin = Nachrichten.getPlugin();

		// Runs every 36000 ticks (20*60*30, which is 30 minutes at 20 ticks per second). The first
		// run of a day that falls inside hour Backup.Std starts a backup.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,			
			    new Runnable()
			    {
			        int letzterTag = -1;
			        public void run()
			        {
			        	Date c = Calendar.getInstance().getTime();
			    		if (c.getHours() == plugin.getConfig().getInt("Backup.Std") && c.getDate() != letzterTag)
						{
							letzterTag = c.getDate();
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "admin backup start");
						}
			        }
			    }
			, 20L, 20*60*30);
	}
}
