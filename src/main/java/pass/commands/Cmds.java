/*
 * Handles /pass. "set <password>", "show" and "remove" record a pending action for the sender and
 * ask them to click a chest. Zero arguments, more than two arguments or an unknown single word
 * print the help lines from lang. A two-argument command whose first word is not set sends
 * nothing.
 */
package pass.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import pass.Handler;
import pass.Pl;

public class Cmds implements CommandExecutor {
	
	private YamlConfiguration lang;
	
	public Cmds(YamlConfiguration lang) {
		this.lang = lang;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		String prefix = Handler.clearStr(lang.getString("prefix"));
		if (args.length > 2 || args.length == 0) {
			for (String s : lang.getStringList("help")) {
				sender.sendMessage(Handler.clearStr(s));
			}
			return true;
		}
		if (args.length == 2 && args[0].equals("set")) {
			// The password is stored as typed; clearStr is not applied to it.
			Pl.wouldClick.put((Player)sender, args[1]);
			sender.sendMessage(prefix + Handler.clearStr(lang.getString("click")));
			return true;
		} else if (args.length == 1) {
			if (args[0].equals("show")) {
				Pl.wouldShow.put((Player)sender, true);
				sender.sendMessage(prefix + Handler.clearStr(lang.getString("click")));
			} else if (args[0].equals("remove")) {
				Pl.wouldRemove.put((Player)sender, true);
				sender.sendMessage(prefix + Handler.clearStr(lang.getString("click")));
			} else {
				for (String s : lang.getStringList("help")) {
					sender.sendMessage(Handler.clearStr(s));
				}
				return true;
			}
		}
		// Every path returns true, so Bukkit never adds its own usage message.
		return true;
	}
	
}
