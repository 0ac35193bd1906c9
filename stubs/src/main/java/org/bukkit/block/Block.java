/* Stand-in for Bukkit's Block: only its x and z. */
package org.bukkit.block;

public class Block {
    private final int x;
    private final int z;

    public Block(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }
}
