// Stands in for the Bukkit server API.
package org.bukkit;

public class Bukkit {

	static Server server;

	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

}
