/*
 * Static per-player maps hold pending actions: Cmds writes them, and Handler reads and resets
 * them. A missing key counts as nothing pending.
 */
package pass;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class Pl {

	/**
	 * Password waiting for the next chest left-click, or "false" when none.
	 */
	public static HashMap<Player, String> wouldClick = new HashMap<Player, String>();
	public static HashMap<Player, Boolean> enterPass = new HashMap<Player, Boolean>();
	public static HashMap<Player, Boolean> wouldShow = new HashMap<Player, Boolean>();
	public static HashMap<Player, Boolean> wouldRemove = new HashMap<Player, Boolean>();
	/**
	 * Chest whose password the player was asked to type, read by chat.
	 */
	public static HashMap<Player, Block> blockData = new HashMap<Player, Block>();
	
}
