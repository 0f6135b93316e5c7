// Stands in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.plugin.java.JavaPlugin;

public class Chest {

	private final Block block;
	private String lock;

	Chest(Block block) {
		this.block = block;
	}

	/**
	 * Ignores a pending setLock, unlike Bukkit, where getLock returns it.
	 */
	public String getLock() {
		return block.lock;
	}

	public void setLock(String lock) {
		this.lock = lock;
	}

	public void update() {
		block.lock = lock;
	}

	public void removeMetadata(String key, JavaPlugin plugin) {
		block.removeMetadata(key, plugin);
	}

}
