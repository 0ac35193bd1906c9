/*
 * Stand-in for a Minecraft server running Bukkit (not served by any reachable registry). It loads the
 * plugin jars in FOLDER/plugins, ticks 20 times a second and reads console lines from standard input.
 * Game commands are not carried out but printed as "[Server] LINE". Lines of its own act as players:
 * join NAME [PERMISSION...], quit NAME, as NAME /COMMAND, hold NAME ID, sneak NAME on|off,
 * stand NAME X Z, click NAME ACTION [X Z], own NAME X Z (NAME owns the chunk of block X Z).
 */
package org.bukkit;

import com.codisimus.plugins.chunkown.ChunkOwn;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager;
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final File playerFile;
    private final CommandSender console = message -> System.out.println(message);
    private volatile boolean running = true;

    public Server(File folder) {
        folder.mkdirs();
        pluginManager = new PluginManager(new File(folder, "plugins"));
        playerFile = new File(folder, "players.txt");
        // Each new Server replaces the static one, so a test can restart; Bukkit's setServer
        // refuses a second server.
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."));
        server.pluginManager.loadPlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long next = System.currentTimeMillis() + 50;
            for (String line; server.running && (line = lines.poll()) != null; ) {
                server.console(line);
            }
            if (server.running) {
                server.scheduler.tick();
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    /** A line typed at the server's console. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? online.get(words[1]) : null;
        try {
            switch (words[0]) {
                case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
                case "quit" -> quit(player);
                case "as" -> dispatchCommand(player, line.trim().split("\\s+", 3)[2].replaceFirst("^/", ""));
                case "hold" -> player.setItemInHand(new ItemStack(Integer.parseInt(words[2])));
                case "sneak" -> player.setSneaking(words[2].equals("on"));
                case "stand" -> player.setLocation(new Block(Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "click" -> interact(player, Action.valueOf(words[2].toUpperCase()),
                        words.length > 4 ? new Block(Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null);
                case "own" -> ChunkOwn.setOwner(words[1], new Block(Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                default -> dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot do \"" + line + "\": " + e);
        }
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            System.out.println("[Server] " + line);
            if (words[0].equals("stop") && sender == console) {
                pluginManager.disablePlugins();
                running = false;
            }
            return true;
        }
        try {
            if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            System.out.println("An internal error occurred while executing /" + line);
            e.printStackTrace(System.out);
        }
        return true;
    }

    public Player join(String name, String... permissions) {
        boolean playedBefore;
        try {
            // Here hasPlayedBefore rests on the names in players.txt; Bukkit takes it from the
            // player's saved data.
            playedBefore = playerFile.exists() && Files.readAllLines(playerFile.toPath()).contains(name);
            if (!playedBefore) {
                Files.writeString(playerFile.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Player player = new Player(name, new HashSet<>(Arrays.asList(permissions)), playedBefore);
        online.put(name, player);
        tellAll(pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage());
        return player;
    }

    public void quit(Player player) {
        if (online.remove(player.getName()) != null) {
            tellAll(pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game")).getQuitMessage());
        }
    }

    public void interact(Player player, Action action, Block block) {
        if (pluginManager.callEvent(new PlayerInteractEvent(player, action, block)).isCancelled()) {
            System.out.println(player.getName() + "'s " + action + " was cancelled");
        }
    }

    private void tellAll(String message) {
        if (message != null) {
            for (Player player : getOnlinePlayers()) {
                player.sendMessage(message);
            }
        }
    }
}
