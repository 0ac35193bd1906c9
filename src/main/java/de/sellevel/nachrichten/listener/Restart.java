/*
 * Repeating timer, first after 1200 ticks and then every 700 ticks (35 seconds). It sends the
 * Restart.10 and Restart.1 texts to online players ten minutes and one minute before
 * Restart.Std:Restart.Min, then runs save-all and stop as the console at that minute.
 */
package de.sellevel.nachrichten.listener;

import de.sellevel.nachrichten.Nachrichten;

import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Restart {
	final Nachrichten plugin = Nachrichten.getPlugin();
	@SuppressWarnings("deprecation")
	public Restart() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,			
			    new Runnable()
			    {
			        // -1 matches no minute of the day, so the first run always goes on.
			        int letzteMinute = -1;
			        public void run()
			        {
			        	final Calendar calendar = Calendar.getInstance();
			        	final int hours = calendar.get(Calendar.HOUR_OF_DAY);
			        	final int minutes = calendar.get(Calendar.MINUTE);
			        	// The task runs every 35 s, so a minute can see two runs: only the first acts.
			        	if (hours*60+minutes == letzteMinute) return;
			        	// Minute of the day, from 0 to 1439, so one int identifies the minute.
			        	letzteMinute = hours*60+minutes;
			        	
			        	//Min Rechnen
			        	
			        	if(plugin.getConfig().getInt("Restart.Min") <= 9)
			        	{
			        		int minconfig = 60+plugin.getConfig().getInt("Restart.Min");
				    		// Example: Std 4 and Min 5 give minconfig 65; at 03:55, (3+1)%24 is 4
				    		// and 55 is 65-10, so the ten-minute warning goes out.
				    		if (((hours+1)%24 == plugin.getConfig().getInt("Restart.Std")) && minutes == (minconfig-10))
							{
				    	    	for (Player player : Bukkit.getServer().getOnlinePlayers())
								{
				    	    		player.sendMessage("§c"+plugin.getConfig().getString("Restart.10"));
								}
							}
				    		// Both sides count minutes from the next hour: with Std 4 and Min 5,
				    		// at 04:04 the left is 5*60+4 = 304 and the right is 4*60+65-1 = 304.
				    		if (((hours+1)%24)*60+minutes == plugin.getConfig().getInt("Restart.Std")*60+minconfig-1)
							{
				    	    	for (Player player : Bukkit.getServer().getOnlinePlayers())
								{
				    	    		player.sendMessage("§c"+plugin.getConfig().getString("Restart.1"));
								}
							}
				    		if (hours == plugin.getConfig().getInt("Restart.Std") && minutes == plugin.getConfig().getInt("Restart.Min"))
							{
				    			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "save-all");
				    			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "stop");
							}
			        	}
			        }
			    }
			, 20*60, 20*35);	
	}
}
