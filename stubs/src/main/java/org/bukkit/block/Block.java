// Stands in for the Bukkit server API.
package org.bukkit.block;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Block {

	private final Material type;
	public final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	public String lock = "";

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public Chest getState() {
		return new Chest(this);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, Collections.<MetadataValue>emptyList());
	}

	public void setMetadata(String key, MetadataValue value) {
		metadata.put(key, Collections.singletonList(value));
	}

	public void removeMetadata(String key, JavaPlugin plugin) {
		// Ignores the plugin and drops every value, unlike Bukkit, which removes only that
		// plugin's.
		metadata.remove(key);
	}

}
