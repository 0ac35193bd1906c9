/*
 * Repeating timer that sends the texts of Broadcast.1, Broadcast.2 and Broadcast.3 to each online
 * player, with & turned into the § colour prefix. It starts 1200 ticks (one minute) after
 * construction.
 */
package de.sellevel.nachrichten.listener;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Broadcast {
	
	@SuppressWarnings("deprecation")
	public Broadcast() {
		final Nachrichten plugin = Nachrichten.getPlugin();

		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin,			
			    new Runnable()
			    {
			        public void run()
			        {
				    	for (Player player : Bukkit.getServer().getOnlinePlayers())
				    	{     
							String msg1 = plugin.getConfig().getString("Broadcast.1");
							String msg2 = plugin.getConfig().getString("Broadcast.2");
							String msg3 = plugin.getConfig().getString("Broadcast.3");
							msg2 = msg2.replaceAll("&", "§");
							msg1 = msg1.replaceAll("&", "§");
							msg3 = msg3.replaceAll("&", "§");
							player.sendMessage(msg1);
							player.sendMessage(msg2);
							player.sendMessage(msg3);
				    	}
			        }
			    }
			, 1200L, (plugin.getConfig().getInt("Broadcast.Delay")*20L));
	}
}
