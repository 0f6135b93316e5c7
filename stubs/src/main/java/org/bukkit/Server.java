// Stands in for the Minecraft server: loads the plugin, then plays console lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private JavaPlugin plugin;
	private long tick;

	/**
	 * The plugin argument is ignored, unlike Bukkit, which ties the listener to it.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
		// The delay counts console lines played, not Bukkit's server ticks.
		tasks.put(task, tick + delay);
	}

	private boolean call(Event event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
					method.invoke(listener, event);
		return !event.cancelled;
	}

	private String place(String[] words, int at) {
		return words[at] + " " + words[at + 1] + " " + words[at + 2];
	}

	private Block block(String[] words) {
		return blocks.computeIfAbsent(place(words, 2), place -> new Block(Material.AIR));
	}

	private void load(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			plugin.commands.put((String) name, new Command());
		plugin.onEnable();
	}

	private void play(String line) throws Exception {
		String[] words = line.split(" ");
		Player player = players.computeIfAbsent(words[0], Player::new);
		if (words[0].equals("op")) {
			players.computeIfAbsent(words[1], Player::new).op = true;
		} else if (words[0].equals("setblock")) {
			blocks.put(place(words, 1), new Block(Material.valueOf(words[4].toUpperCase())));
		} else if (line.equals("restart")) {
			blocks.values().forEach(block -> block.metadata.clear());
		} else if (words[1].startsWith("/")) {
			Command command = plugin.getCommand(words[1].substring(1));
			command.executor.onCommand(player, command, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("break")) {
			if (call(new BlockBreakEvent(block(words), player))) blocks.remove(place(words, 2));
		} else if (words[1].matches("left|right")) {
			Block block = block(words);
			boolean right = words[1].equals("right");
			call(new PlayerInteractEvent(player, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, block));
			if (right && block.getType() == Material.CHEST)
				System.out.println(words[0] + (block.lock.isEmpty() ? " opens the chest" : " finds the chest locked"));
		} else {
			String message = line.substring(words[0].length() + 1);
			if (call(new AsyncPlayerChatEvent(player, message))) System.out.println("<" + words[0] + "> " + message);
		}
		tick++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet()))
			if (tasks.get(task) <= tick) {
				tasks.remove(task);
				task.run();
			}
	}

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		server.load(new File(args.length > 0 ? args[0] : "."));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) server.play(in.nextLine());
	}

}
