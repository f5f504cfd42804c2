// Stand-in for a Bukkit block: one position of a world, whose type id 0 is air.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public int getTypeId() {
		return world.getTypeIdAt(x, y, z);
	}

	public void setTypeId(int type) {
		world.setTypeIdAt(x, y, z, type);
	}
}
