/*
 * Runs a chat roulette for players. The roulette command first sends a start text from the plugin
 * config. It then shows a short run of random numbers through delayed scheduler tasks. After 31
 * ticks it draws the real prize number with gibGewin and pays it out by dispatching console
 * commands. Each number shown during the animation is a separate draw and has no link to the
 * prize. Prize item ids, amounts, names, currency and message texts are all read from keys under
 * Roulette in the plugin config when the payout task runs.
 */
package de.sellevel.nachrichten.cmd;

import de.sellevel.nachrichten.Nachrichten;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Command executor with no state of its own beyond the plugin handle; each invocation schedules
 * its own independent set of tasks, so overlapping runs by the same player each end in their own
 * payout.
 */
public class roulette implements CommandExecutor {

	/**
	 * Plugin instance fetched when this executor is constructed; it must already be available
	 * then, because it is both the owner of every scheduled task and the source of every config
	 * string used below.
	 */
	@SuppressWarnings("static-access")
	private Nachrichten plugin = Nachrichten.getPlugin();

	/**
	 * Returns true only after a permitted player's run has been scheduled; every other path
	 * returns false.
	 */
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Non-player senders such as the console are refused at once, since the payout needs a
		// player name and a target for the messages.
		if (!(sender instanceof Player)) {
			return false;
		}
		// Both locals are final so the anonymous Runnables below can capture them; the name is
		// taken now, at command time, and reused by the payout commands 31 ticks later.
		final Player p = (Player) sender;
		final String name = p.getName();
		// Other command names routed to this executor skip everything and end at the final return
		// false.
		if (command.getName().equalsIgnoreCase("roulette")) {

			if (p.hasPermission("nachricht.roulette")) {
				// The start text is sent at once, before any scheduled step, prefixed with a
				// section-sign formatting code.
				p.sendMessage("\u00A76" + plugin
								.getConfig().getString("Roulette.Wtext"));

				// Picks how many animation steps to show, as a uniform integer from 1 to 4:
				// Math.random() of 0.0 gives 1, and 0.99 gives 4.96, which truncates to 4.
				int round = (int) (Math.random() * 4 + 1);
				if (round == 1) {
					// Round 1 shows two numbers, at 10 and 20 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									// Math.random() * 43 + 1 truncated gives a display number from
									// 1 to 43, the same range as the prize draw, but it is never
									// used for the payout.
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7d" + roulette1);
								}
							}, 10L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7e" + roulette1);
								}
							}, 20L);

				} else if (round == 2) {
					// Round 2 shows three numbers, at 9, 17 and 26 ticks, each with its own
					// formatting code.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7e" + roulette1);
								}
							}, 9L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7d" + roulette1);
								}
							}, 17L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7a" + roulette1);
								}
							}, 26L);

				} else if (round == 3) {
					// Round 3 shows four numbers, at 6, 11, 16 and 21 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7d" + roulette1);
								}
							}, 6L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7b" + roulette1);
								}
							}, 11L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7e" + roulette1);
								}
							}, 16L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7f" + roulette1);
								}
							}, 21L);
				} else {
					// Only round value 4 reaches this branch, which shows five numbers, at 6, 11,
					// 16, 21 and 26 ticks.
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7c" + roulette1);
								}
							}, 6L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7d" + roulette1);
								}
							}, 11L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7e" + roulette1);
								}
							}, 16L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math.random() * 43 + 1);
									p.sendMessage("\u00A7a" + roulette1);
								}
							}, 21L);
					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
							new Runnable() {

								@Override
								public void run() {
									int roulette1 = (int) (Math
											.random() * 43 + 1);
									p.sendMessage("\u00A76" + roulette1);
								}
							}, 26L);
				}
				// The payout runs at 31 ticks, later than the last animation step in any round (26
				// at most), so the prize always follows the numbers; any new step delay must stay
				// below 31 to keep that order.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,
						new Runnable() {

							@Override
							public void run() {
								// The prize number is drawn here, at payout time, independently of
								// every number shown before it.
								int gewinn = roulette.gibGewin();
								// Each branch groups prize numbers that share one set of config
								// keys; the key names carry the numbers literally, so the keys for
								// 1 end in 1.
								if (gewinn == 1) {
									// Item prizes run "give <name> <item id> <amount>" as the
									// console, so the player needs no permission for the give
									// command itself.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid1")+" "+plugin.getConfig().getString("Roulette.menge1"));
									// Item messages are built as GText1, amount, "x", item name,
									// GText2, with the amount repeated from the same key used in
									// the command.
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge1")+" x "+plugin.getConfig().getString("Roulette.Name1")+" "+plugin.getConfig().getString("Roulette.GText2"));
									// Every branch ends with this same GText3 line, with a
									// formatting code in front.
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 2 || gewinn == 19 || gewinn == 30) {
									// For example, a draw of 19 lands here and reads the keys
									// Itemid2,19,30 and menge2,19,30 as literal key names, commas
									// included.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid2,19,30")+" "+plugin.getConfig().getString("Roulette.menge2,19,30"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge2,19,30")+" x "+plugin.getConfig().getString("Roulette.Name2,19,30")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 3 || gewinn == 7 || gewinn == 18 || gewinn == 24) {
									//wenig geld
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"money give "+name+" "+plugin.getConfig().getString("Roulette.Rubelwenig"));
									// The Rubelwenig value feeds both the "money give <name>
									// <amount>" console command just above and this message, which
									// reads GText1, amount, Currency, GText2; it runs for draws of
									// 3, 7, 18 and 24.
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.Rubelwenig")+" "+plugin.getConfig().getString("Roulette.Currency")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 5 || gewinn == 35) {
									// Draws of 5 and 35 both end here, so a 5 never reaches the XP
									// branch at the end.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid5,35")+" "+plugin.getConfig().getString("Roulette.menge5,35"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge5,35")+" x "+plugin.getConfig().getString("Roulette.Name5,35")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 14) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid14")+" "+plugin.getConfig().getString("Roulette.menge14"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge14")+" x "+plugin.getConfig().getString("Roulette.Name14")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 10 || gewinn == 29 || gewinn == 40) {
									//mittel geld
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"money give "+name+" "+plugin.getConfig().getString("Roulette.Rubelmittel"));
									// Draws of 10, 29 and 40 pay the Rubelmittel amount through
									// the same money give pattern.
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.Rubelmittel")+" "+plugin.getConfig().getString("Roulette.Currency")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 9||gewinn == 34) {
									//viel geld
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"money give "+name+" "+plugin.getConfig().getString("Roulette.Rubelviel"));
									// Draws of 9 and 34 pay the Rubelviel amount the same way.
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.Rubelviel")+" "+plugin.getConfig().getString("Roulette.Currency")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 12||gewinn == 17||gewinn == 27) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid12,17,27")+" "+plugin.getConfig().getString("Roulette.menge12,17,27"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge12,17,27")+" x "+plugin.getConfig().getString("Roulette.Name12,17,27")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 22 || gewinn == 38) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid22,38")+" "+plugin.getConfig().getString("Roulette.menge22,38"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge22,38")+" x "+plugin.getConfig().getString("Roulette.Name22,38")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 13 || gewinn == 32 || gewinn == 42) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid13,32,42")+" "+plugin.getConfig().getString("Roulette.menge13,32,42"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge13,32,42")+" x "+plugin.getConfig().getString("Roulette.Name13,32,42")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 16 || gewinn == 21||gewinn == 26) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid16,21,26")+" "+plugin.getConfig().getString("Roulette.menge16,21,26"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge16,21,26")+" x "+plugin.getConfig().getString("Roulette.Name16,21,26")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 11||gewinn == 37) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid11,37")+" "+plugin.getConfig().getString("Roulette.menge11,37"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge11,37")+" x "+plugin.getConfig().getString("Roulette.Name11,37")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 8 || gewinn == 21 || gewinn == 28) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid8,21,28")+" "+plugin.getConfig().getString("Roulette.menge8,21,28"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge8,21,28")+" x "+plugin.getConfig().getString("Roulette.Name8,21,28")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 20 || gewinn == 39) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid20,39")+" "+plugin.getConfig().getString("Roulette.menge20,39"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge20,39")+" x "+plugin.getConfig().getString("Roulette.Name20,39")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 4 || gewinn == 23 || gewinn == 31 || gewinn == 41) {
									// Four draws share this item prize, so it comes up with a
									// chance of 4 in 43, about 9.3 percent, the same as the group
									// for 3, 7, 18 and 24.
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid4,23,31,41")+" "+plugin.getConfig().getString("Roulette.menge4,23,31,41"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge4,23,31,41")+" x "+plugin.getConfig().getString("Roulette.Name4,23,31,41")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else if (gewinn == 25 || gewinn == 36) {
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),"give "+name+" "+plugin.getConfig().getString("Roulette.Itemid25,36")+" "+plugin.getConfig().getString("Roulette.menge25,36"));
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.menge25,36")+" x "+plugin.getConfig().getString("Roulette.Name25,36")+" "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								} else {
									//xp
									Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "xp "+plugin.getConfig().getString("Roulette.XP5,15,43")+" "+name);
									// Only the draws no branch above names reach here: 6, 15, 33
									// and 43. The xp console command above takes the amount before
									// the player name, the reverse of the give order.
									p.sendMessage(plugin.getConfig().getString("Roulette.GText1")+" "+plugin.getConfig().getString("Roulette.XP5,15,43")+" xp "+plugin.getConfig().getString("Roulette.GText2"));
									p.sendMessage("\u00A76"+plugin.getConfig().getString("Roulette.GText3"));
								}
							}
						},31L);
				// Returning true keeps Bukkit from also printing the command's usage text.
				return true;
				
			} else {
				// After this message execution falls through to return false, which lets Bukkit
				// also send the command's usage text if one is defined.
				p.sendMessage("No permission");
			}
		}

		return false;
	}

	/**
	 * Draws the prize number as a uniform integer from 1 to 43 inclusive. Math.random() lies in
	 * [0, 1), so times 43 plus 1 lies in [1, 44), and the int cast truncates it: 0.5 gives 22.5,
	 * which becomes 22.
	 */
	public static int gibGewin() {
		int gewinn = (int) (Math.random() * 43 + 1);
		return gewinn;
	}
}
