/*
 * Gift calendar behind /kalender: on each day of the month from 11 to 24, a player who runs it
 * gets one fixed gift, handed out through console give or money give commands, plus a chat
 * message. The first call of a day is recorded in a set and later calls that day are refused.
 * Outside 11 to 24 the player gets a fixed message that the days are over. Senders that are not
 * players get no reply.
 */
package de.sellevel.nachrichten.cmd;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Nachrichten creates a single instance for the command, so the set below is shared by every
 * player and grows by one entry per player and opened day.
 */
public class kalender implements CommandExecutor {		
	// Player and date of each door opened since the server started.
	private final Set<String> geoeffnet = new HashSet<String>();
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { 
		if (sender instanceof Player){
			Player p = (Player) sender;
			String name = p.getName();
			if (command.getName().equalsIgnoreCase("kalender")) {
				// getDate() is the day of month in the server's default time zone. The month is
				// not checked, so gifts are handed out on these days of every month, once per
				// player and day.
				Date c = Calendar.getInstance().getTime();
				// Order matters here: add() only runs inside 11 to 24 because && stops early, and
				// it returns false for a key already present, so one call both checks and records.
				// The key holds the raw getYear(), getMonth() and getDate() values, so the same
				// day number in another month is a new key. Example: a player calls twice on day
				// 12; the first add succeeds and falls through to the day-12 gift, and the second
				// add fails and gets this message.
				if (c.getDate() >= 11 && c.getDate() <= 24 && !geoeffnet.add(name+" "+c.getYear()+" "+c.getMonth()+" "+c.getDate())) {
					p.sendMessage("§6Du hast dein Geschenk heute schon ausgepackt.");
					return true;
				}
				//1
				if (c.getDate() == 11) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 264 "+1+"");
					p.sendMessage("Ho Ho Ho"); 		
					return true;
				}
				//2
				if (c.getDate() == 12) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 368 "+64+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//3
				if (c.getDate() == 13) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 399 "+2+"");
					p.sendMessage("Fröhlichen Advent wünscht das Team von Sternenwald Server");  		
					return true;	
				}
				//4
				if (c.getDate() == 14) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 1420 "+1+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//5
				if (c.getDate() == 15) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 7353 "+1+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//6
				if (c.getDate() == 16) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 2054 "+16+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//7
				if (c.getDate() == 17) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 5163:21 "+1+"");
					p.sendMessage("Fang das Geschenk");  		
					return true;	
				}
				//8
				if (c.getDate() == 18) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "money give "+name+" 50");  		
					p.sendMessage("Ho Ho Ho"); 		
					return true;	
				}
				//9
				if (c.getDate() == 19) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 832 "+16+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//10
				if (c.getDate() == 20) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "money give "+name+" 100");  		
					p.sendMessage("Advent Advent ein Lichtlein brennt."); 		
					return true;	
				}
				//11
				if (c.getDate() == 21) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 5867 "+64+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//12
				if (c.getDate() == 22) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "money give "+name+" 50");  		
					p.sendMessage("Ho Ho Ho"); 		
					return true;	
				}
				//13
				if (c.getDate() == 23) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 7409 "+1+"");
					p.sendMessage("Ho Ho Ho");  		
					return true;	
				}
				//14
				if (c.getDate() == 24) {
					//Geschenk auspacken
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 5460 "+1+"");
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "money give "+name+" 50");
					Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "give "+name+" 6262 "+1+"");					
					p.sendMessage("§6Fröhliche Weinachten wünscht dir und deiner Familie Das Team von Sternenwald Server"); 		
					return true;	
				}


					
			// Reached only on days 1 to 10 and 25 to 31, since every day from 11 to 24 returns
			// above.
			p.sendMessage("§6Du hast Weinachten verpennt! Gratulation, probier es nächstes Jahr nochmal");
			return true;
			}
		}
		// Returning true here as well keeps Bukkit from sending usage text to console senders.
		return true;
	}
}
