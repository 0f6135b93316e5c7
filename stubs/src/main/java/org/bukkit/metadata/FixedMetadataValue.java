// Stands in for the Bukkit server API.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue implements MetadataValue {

	private final Object value;

	public FixedMetadataValue(JavaPlugin plugin, Object value) {
		this.value = value;
	}

	public String asString() {
		return value.toString();
	}

}
