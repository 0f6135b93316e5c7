/*
 * Entry point that publishes itself in the static plugin field for metadata and scheduler calls.
 * It registers Handler and the pass command executor, both sharing one lang config object. It then
 * makes sure lang.yml exists in the data folder and loads it into that shared object.
 */
package pass;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.libs.jline.internal.InputStreamReader;
import org.bukkit.plugin.java.JavaPlugin;

import pass.commands.Cmds;

public class Main extends JavaPlugin {

	public static Main plugin;
	
	/**
	 * Runs at construction, before onEnable; if the file is absent, lang starts empty and is
	 * filled by the load at the end of onEnable.
	 */
	File langLoc = new File(getDataFolder() + File.separator + "lang.yml");
	YamlConfiguration lang = YamlConfiguration.loadConfiguration(langLoc);
	
	public void onEnable() {
		plugin = this;
		Bukkit.getPluginManager().registerEvents(new Handler(lang), this);
		getCommand("pass").setExecutor(new Cmds(lang));
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(getResource("lang.yml"), "UTF8");
		} catch (UnsupportedEncodingException ex) {ex.printStackTrace();}
		// On first run, defaults are built from the bundled lang.yml read as UTF-8, copied into
		// lang and saved, so later loads read the file.
		if (!langLoc.exists()) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(reader);
			try {
				langLoc.createNewFile();
			} catch (IOException ex) {}
			lang.setDefaults(defConfig);
			lang.options().copyDefaults(true);
			try {
				lang.save(langLoc);
			} catch (IOException ex) {ex.printStackTrace();}
		}
		try {
			// Loads into the same object that Handler and Cmds already hold, so they see the texts
			// without being rebuilt.
			lang.load(langLoc);
		} catch (IOException | InvalidConfigurationException ex) {ex.printStackTrace();}
	}
	
}
