/*
 * Main plugin class: on enable it stores itself for getPlugin(), registers EventManager, writes
 * the default config, binds the roulette and kalender executors, and constructs each timer class
 * whose switch in the config is true. The timer classes schedule their work in their constructors,
 * so building one is what starts it. /nreload reloads the config and builds the switched-on timers
 * again from the new values.
 */
package de.sellevel.nachrichten;

import de.sellevel.nachrichten.cmd.kalender;
import de.sellevel.nachrichten.cmd.roulette;
import de.sellevel.nachrichten.listener.Backup;
import de.sellevel.nachrichten.listener.Befehle;
import de.sellevel.nachrichten.listener.Broadcast;
import de.sellevel.nachrichten.listener.EventManager;
import de.sellevel.nachrichten.listener.Restart;
import de.sellevel.nachrichten.listener.Save;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Nachrichten extends JavaPlugin{
	
	private static Nachrichten plugin;
	private EventManager em;
	
	public static Nachrichten getPlugin()
	{
		return plugin;
	}
	
	
	public void onDisable()
	{
		System.out.println("[Nachrichten] Plugin beendet");
	}
	
	@SuppressWarnings("static-access")
	public void onEnable()
	{
		// Must run first: EventManager reads getPlugin() in a field initialiser and each timer
		// class reads it in its constructor, so any of them built earlier would get null.
		this.plugin = this;
		
		em = new EventManager();
		Bukkit.getPluginManager().registerEvents(em, this);
		// Writes the bundled config.yml only when no file exists yet, so the checks below read an
		// edited file unchanged.
		this.saveDefaultConfig();
		
		getCommands();
		
		//Start
	    if (plugin.getConfig().getBoolean("Broadcast.Aktiv") == true)
		{
	    	new Broadcast();	 
		}
	    if (plugin.getConfig().getBoolean("Save.Aktiv") == true)
		{
	    	new Save();	    	 
		}
	    if (plugin.getConfig().getBoolean("Backup.Aktiv") == true)
		{
	    	new Backup();	    	 
		}
	    if (plugin.getConfig().getBoolean("Restart.Aktiv") == true)
		{
	    	new Restart();	    	 
		}
	    if (plugin.getConfig().getBoolean("Restart.Aktiv") == true)
		{
	    	new Befehle();	    	 
		}
		System.out.println("[Nachrichten] Plugin geladen");
		
	}
	
	/**
	 * Only /nreload arrives here, since getCommands gives roulette and kalender their own
	 * executors, which Bukkit uses instead of this method.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { 
        if (command.getName().equalsIgnoreCase("nreload")) { // If the player typed /nreload then do the following...
            CommandSender p = sender;
			if (p.hasPermission("nachricht.reload"))
			{
				this.reloadConfig();
				// This plugin's running timers are cleared first so that creating them again below does not
				// run each one twice. Befehle's commands are sent again after every reload.
				Bukkit.getServer().getScheduler().cancelTasks(this);

				//Start
			    if (plugin.getConfig().getBoolean("Broadcast.Aktiv") == true)
				{
			    	new Broadcast();	 
				}
			    if (plugin.getConfig().getBoolean("Save.Aktiv") == true)
				{
			    	new Save();	    	 
				}
			    if (plugin.getConfig().getBoolean("Backup.Aktiv") == true)
				{
			    	new Backup();	    	 
				}
			    if (plugin.getConfig().getBoolean("Restart.Aktiv") == true)
				{
			    	new Restart();	    	 
				}
			    if (plugin.getConfig().getBoolean("Restart.Aktiv") == true)
				{
			    	new Befehle();	    	 
				}
            	p.sendMessage("Config Geladen.");
            	return true;
			}
			else
			{
				p.sendMessage("Keine Berechtigung");
				// Returning false makes Bukkit also send the command's usage text after the
				// refusal, while the success path returns true and sends none.
				return false;
			} 
        } 
        return false; 
	}
	
	private void getCommands()
	{
		// getCommand returns null for a name that plugin.yml does not declare, so both commands
		// must be declared there or enabling fails here.
		plugin.getCommand("roulette").setExecutor(new roulette());
		plugin.getCommand("kalender").setExecutor(new kalender());
	}

}
