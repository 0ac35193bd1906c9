/* Stand-in for the ChunkOwn server plugin (not served by any reachable registry): who owns which chunk. */
package com.codisimus.plugins.chunkown;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ChunkOwn {
    private static final Map<String, String> owners = new HashMap<>();

    private static String chunk(Block block) {
        return (block.getX() >> 4) + "," + (block.getZ() >> 4);
    }

    public static void setOwner(String owner, Block block) {
        owners.put(chunk(block), owner);
    }

    /** False only where the chunk belongs to someone else; a click into the air counts where the player stands. */
    public static boolean canBuild(Player player, Block block) {
        String owner = owners.get(chunk(block != null ? block : player.getLocation()));
        return owner == null || owner.equals(player.getName());
    }
}
