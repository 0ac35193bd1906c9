/*
 * Handles player join, quit and interact events. Join and quit lines come from Message.Join and
 * Message.Quit, with & turned into § and %player% into the name, and a first join creates a money
 * account by console command. Sneaking with an item whose id matches one of Wrench.1 to Wrench.13
 * where ChunkOwn.canBuild denies the player cancels the event, takes the item, kicks the player
 * and broadcasts Wrench.Text after the name. Right-clicking with item 368 there only cancels and
 * warns.
 */
package de.sellevel.nachrichten.listener;

import com.codisimus.plugins.chunkown.ChunkOwn;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventManager implements Listener{
	
	/**
	 * Taken when the listener is built, but getConfig() is still called on each event, so values
	 * from a reload apply without registering the listener again.
	 */
	private Nachrichten plugin = Nachrichten.getPlugin();

    /**
     * This handler and onPlayerFirstJoin both get every PlayerJoinEvent; this one, at normal
     * priority, runs before the HIGHEST one.
     */
    @EventHandler
    public void PlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
		String msg = plugin.getConfig().getString("Message.Join");
		msg = msg.replaceAll("&", "§"); 
		// The name goes in after the & pass, so that pass never changes it; e.g. '&eHallo
		// %player%' for a player named P1 becomes '§eHallo P1'.
		msg = msg.replaceAll("%player%", p.getName());
		e.setJoinMessage(msg);
    }
     
    @EventHandler
    public void PlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
		String msg = plugin.getConfig().getString("Message.Quit");
		msg = msg.replaceAll("&", "§"); 
		msg = msg.replaceAll("%player%", p.getName());
		e.setQuitMessage(msg);
	}
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerFirstJoin(PlayerJoinEvent e){
    	Player p = e.getPlayer();
    	String name = p.getName();
        // hasPlayedBefore is false only for a player without saved data on this server, so the
        // account command is sent on the first join only.
        if(e.getPlayer().hasPlayedBefore())
        	return;
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "money create "+name+"");

    }
    
	/**
	 * At HIGH, handlers at HIGHEST and MONITOR run later and see the cancellation.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public void onInteract(PlayerInteractEvent e){
	    Player p = e.getPlayer();
	    String name = p.getName();
	    int wrench1 = plugin.getConfig().getInt("Wrench.1");
	    int wrench2 = plugin.getConfig().getInt("Wrench.2");
	    int wrench3 = plugin.getConfig().getInt("Wrench.3");
	    int wrench4 = plugin.getConfig().getInt("Wrench.4");
	    int wrench5 = plugin.getConfig().getInt("Wrench.5");
	    int wrench6 = plugin.getConfig().getInt("Wrench.6");
	    int wrench7 = plugin.getConfig().getInt("Wrench.7");
	    int wrench8 = plugin.getConfig().getInt("Wrench.8");
	    int wrench9 = plugin.getConfig().getInt("Wrench.9");
	    int wrench10 = plugin.getConfig().getInt("Wrench.10");
	    int wrench11 = plugin.getConfig().getInt("Wrench.11");
	    int wrench12 = plugin.getConfig().getInt("Wrench.12");
	    int wrench13 = plugin.getConfig().getInt("Wrench.13");
	    // This is the numeric id of the held item; the Wrench keys hold numeric ids to compare
	    // against it.
	    int Item= p.getItemInHand().getTypeId();
	    
	    if (p.isSneaking())
	    {
		    // For Wrench.1 the click must be a right click on a block; the checks for Wrench.2 to
		    // Wrench.13 below test no action, so any interact event matches them.
		    if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (Item==wrench1 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
			{
		    	e.setCancelled(true);
		    	// The held item is removed before the kick, and kickPlayer shows the player's own
		    	// name as the kick message.
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
	    		// Sent as a console command: e.g. name P1 with Wrench.Text 'was kicked' gives
	    		// 'broadcast P1 was kicked'.
	    		Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
			}
		    // The checks are separate ifs, not else-ifs: if two Wrench keys hold the same id, each
		    // match cancels, kicks and broadcasts again.
		    if ((Item==wrench2 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench3 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench4 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench5 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench6 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench7 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench8 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench9 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench10 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench11 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench12 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		    if ((Item==wrench13 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		    {
		    	e.setCancelled(true);
		    	p.setItemInHand(null);
		    	p.kickPlayer(name);
		    	Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "broadcast "+name+" "+plugin.getConfig().getString("Wrench.Text"));
		    }
		}
	    // This check and the next run whether or not the player sneaks, and they only cancel and
	    // warn, with no kick or item loss.
	    if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (Item==368 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		{
	    	e.setCancelled(true);
	    	p.sendMessage("Das Darfst du nicht.");
		}
	    if ((e.getAction() == Action.RIGHT_CLICK_AIR) && (Item==368 && !ChunkOwn.canBuild(p, e.getClickedBlock())))
		{
	    	e.setCancelled(true);
	    	p.sendMessage("Das Darfst du nicht.");
		}
	}
    
}
