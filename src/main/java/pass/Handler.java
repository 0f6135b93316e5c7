/*
 * Guards chests with a password by reacting to clicks, chat and block breaks. Commands leave a
 * pending action per player in Pl's static maps, and the next left-click on a chest sets, removes
 * or shows the password and then resets that flag. The password is kept in the chest's lock string
 * and in block metadata under "pass". A player who has proved it gets metadata keyed by their UUID
 * holding the same text. Right-clicking a guarded chest either opens it for a holder or asks for
 * the password in chat, which chat() checks against the block stored in Pl.blockData.
 */
package pass;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class Handler implements Listener {
	
	private YamlConfiguration lang;
	
	public Handler(YamlConfiguration lang) {
		this.lang = lang;
	}
	
	private String accessKey(Player player) {
		return player.getUniqueId().toString();
	}
	
	/**
	 * True only when the block has a pass and the player's UUID entry holds exactly the same
	 * string. For example, pass "abc" with entry "abc" passes, but after the pass changes to "xyz"
	 * the old entry "abc" fails.
	 */
	private boolean validPass(Player player, Block block) {
		if (!hasPass(block)) return false;
		if (!block.hasMetadata(accessKey(player))) return false;
		return block.getMetadata("pass").get(0).asString().equals(block.getMetadata(accessKey(player)).get(0).asString());
	}
	
	private boolean isChest(Block block) {
		return block.getType().equals(Material.CHEST);
	}
	
	/**
	 * Has a side effect: a chest with a non-empty lock gets its "pass" metadata rewritten from
	 * that lock, so a locked chest that lacks the metadata regains it. Non-chest blocks rely only
	 * on metadata already present.
	 */
	private boolean hasPass(Block block) {
		if (isChest(block) && !((Chest)block.getState()).getLock().isEmpty())
			block.setMetadata("pass", new FixedMetadataValue(Main.plugin, ((Chest)block.getState()).getLock()));
		return block.hasMetadata("pass");
	}
	
	/**
	 * Removes double quotes and turns & into §, so config text can carry colour codes; "&aHi"
	 * becomes "§aHi".
	 */
	public static String clearStr(String text) {
		return text.replace("\"", "").replace("&", "§");
	}
	
	private boolean isLeftClick(PlayerInteractEvent event) {
		return event.getAction().equals(Action.LEFT_CLICK_BLOCK);
	}
	
	private boolean isRightClick(PlayerInteractEvent event) {
		return event.getAction().equals(Action.RIGHT_CLICK_BLOCK);
	}
	
	/**
	 * Used only by the remove and show branches; opening and breaking still need a valid pass.
	 */
	private boolean isAdmin(Player player) {
		if (!player.hasPermission("pass.admin") && !player.isOp()) return false;
		return true;
	}
	
	@EventHandler
	public synchronized void chestClick(PlayerInteractEvent event) {
		String prefix = clearStr(lang.getString("prefix"));
		final Block block = event.getClickedBlock();
		Player player = event.getPlayer();
		// validPass runs first and calls hasPass, which copies an existing lock into "pass". The
		// following hasMetadata check therefore also refuses chests that were locked without
		// metadata.
		if (isLeftClick(event) && isChest(block) && Pl.wouldClick.get(player) != null && !Pl.wouldClick.get(player).equals("false") && 
				(validPass(player, block) || block.hasMetadata("pass"))) {
			player.sendMessage(prefix + clearStr(lang.getString("notowner")));
			Pl.wouldClick.put(player, "false");
		} else if (isLeftClick(event) && isChest(block) && Pl.wouldClick.get(player) != null && !Pl.wouldClick.get(player).equals("false")) {
			// The lock, the "pass" metadata and the setter's own UUID entry all receive the new
			// password, so the setter can open the chest without typing it.
			player.sendMessage(prefix + clearStr(lang.getString("success")));
			Chest chest = (Chest)block.getState();
			chest.setLock(Pl.wouldClick.get(player));
			chest.update();
			block.setMetadata("pass", new FixedMetadataValue(Main.plugin, Pl.wouldClick.get(player)));
			block.setMetadata(accessKey(player), 
					new FixedMetadataValue(Main.plugin, Pl.wouldClick.get(player)));
			// "false" is the marker for no pending set, so a password given as the word false is
			// treated as nothing pending.
			Pl.wouldClick.put(player, "false");
		}
		if (isLeftClick(event) && isChest(block) && Pl.wouldRemove.get(player) != null && Pl.wouldRemove.get(player)) {
			if (!validPass(player, block) && !isAdmin(player)) {
				player.sendMessage(prefix + clearStr(lang.getString("notowner")));
				Pl.wouldRemove.put(player,false);
			} else {
				final Chest chest = (Chest)block.getState();
				// Clears the lock and removes "pass" and only the remover's own entry; other
				// players' UUID entries are left in place.
				chest.setLock("");
				chest.update();
				chest.removeMetadata("pass", Main.plugin);
				chest.removeMetadata(accessKey(player), Main.plugin);
				player.sendMessage(prefix + clearStr(lang.getString("removepass")));
				Pl.wouldRemove.put(player, false);
			}
		}
		if (isLeftClick(event) && isChest(block) && Pl.wouldShow.get(player) != null && Pl.wouldShow.get(player)) {
			if (!hasPass(block)) {
				player.sendMessage(prefix + clearStr(lang.getString("nopass")));
				Pl.wouldShow.put(player, false);
			} else {
				if (!validPass(player, block) && !isAdmin(player)) {
					player.sendMessage(prefix + clearStr(lang.getString("notowner")));
					Pl.wouldShow.put(player, false);
				} else 
					{
					 // Reads the metadata that hasPass refreshed from the lock just above.
					 player.sendMessage(prefix + clearStr(lang.getString("password")) + (block.getMetadata("pass").get(0).asString()));
					 Pl.wouldShow.put(player, false);
				}
			}
		}
		// Left-clicking any block that is not a chest abandons a pending set.
		if (isLeftClick(event) && !isChest(block) && Pl.wouldClick.get(player) != null && !Pl.wouldClick.get(player).equals("false")) {
			Pl.wouldClick.put(player, "false");
			player.sendMessage(prefix + clearStr(lang.getString("cancelled")));
		}
		if (isRightClick(event) && isChest(block) && hasPass(block) && validPass(player, block)) {
			final Chest chest = (Chest)block.getState();
			// An empty lock lets this click open the chest; the task below rebuilds the lock from
			// "pass", so that metadata must still exist when the task runs.
			chest.setLock("");
			chest.update();
			player.sendMessage(prefix + clearStr(lang.getString("openchest")));
			// Lock the chest again one tick after it has been opened
			Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
				public void run() {
					chest.setLock(block.getMetadata("pass").get(0).asString());
					chest.update();
				}
			}, 1l);
		}
		if (isRightClick(event) && isChest(block) && hasPass(block) && !validPass(player, block)) {
			player.sendMessage(prefix + clearStr(lang.getString("enterpassword")));
			// Only one block per player is remembered, and a later right-click on another guarded
			// chest replaces it.
			Pl.enterPass.put(player, true);
			Pl.blockData.put(player, block);
		}
	}
	
	@EventHandler
	public synchronized void chat(AsyncPlayerChatEvent event) {
		String prefix = clearStr(lang.getString("prefix"));
		Player player = event.getPlayer();
		if (Pl.enterPass.get(player) != null && Pl.enterPass.get(player)) {
			if (Pl.blockData.get(player).hasMetadata("pass") && Pl.blockData.get(player).getMetadata("pass").get(0).asString().equals(event.getMessage())) {
				player.sendMessage(prefix + clearStr(lang.getString("allowed")));
				Pl.blockData.get(player).setMetadata(accessKey(player), new FixedMetadataValue(Main.plugin, 
						event.getMessage()));
				Pl.enterPass.put(player, false);
			} else {
				player.sendMessage(prefix + clearStr(lang.getString("denied")));
				Pl.enterPass.put(player, false);
			}
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public synchronized void blockBreak(BlockBreakEvent event) {
		String prefix = clearStr(lang.getString("prefix"));
		Player player = event.getPlayer();
		if (hasPass(event.getBlock())) {
		    if (validPass(player, event.getBlock())) {
		    	player.sendMessage(prefix + clearStr(lang.getString("broken")));
		    	event.getBlock().removeMetadata("pass", Main.plugin);
		    	event.getBlock().removeMetadata(accessKey(player), Main.plugin);
		    } else {
		    	player.sendMessage(prefix + clearStr(lang.getString("protected")));
		    	event.setCancelled(true);
		    }
		}
	}
}
