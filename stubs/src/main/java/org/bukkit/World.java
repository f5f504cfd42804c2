// Stand-in for a Bukkit world: a name and the type id of each block that is not air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<String, Integer> types = new HashMap<String, Integer>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public int getTypeIdAt(int x, int y, int z) {
		return types.getOrDefault(x + "," + y + "," + z, 0);
	}

	public void setTypeIdAt(int x, int y, int z, int type) {
		if (type == 0) {
			types.remove(x + "," + y + "," + z);
		} else {
			types.put(x + "," + y + "," + z, type);
		}
	}
}
