/* Stand-in for Bukkit's Player: what a player is sent is printed as "[NAME] text". */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final boolean playedBefore;
    private ItemStack itemInHand = new ItemStack(0);
    private boolean sneaking;
    private Block location = new Block(0, 0);

    public Player(String name, Set<String> permissions, boolean playedBefore) {
        this.name = name;
        this.permissions = permissions;
        this.playedBefore = playedBefore;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Only permissions named at join count; Bukkit also grants permissions whose default is true.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    /** null empties the hand, which then holds item id 0 as in the game. */
    public void setItemInHand(ItemStack item) {
        itemInHand = item == null ? new ItemStack(0) : item;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** The block the player stands on. */
    public Block getLocation() {
        return location;
    }

    public void setLocation(Block location) {
        this.location = location;
    }

    public void kickPlayer(String reason) {
        System.out.println(name + " was kicked: " + reason);
        Bukkit.getServer().quit(this);
    }
}
