/*
 * Drives the plugin end to end: each test feeds console lines to the stub server's main through
 * System.in and compares everything it printed. Lines place blocks, grant op, restart, or make a
 * named player click, break, chat or run /pass, in order. Runs within one test share a temporary
 * folder, so files one run writes are read by the next.
 */
package pass;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PassTest {

	/**
	 * Ann's set arms the lock, and her next left click on the chest applies it.
	 */
	private static final String LOCK = "setblock 0 0 0 chest\nann /pass set pw\nann left 0 0 0\n";
	private static final String LOCKED = "[ann] Chest locked.\n";
	private static final String ASKED = "[bob] Type the password in chat.\nbob finds the chest locked\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String run(String lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Server.main(new String[] {folder.getRoot().getPath()});
		} finally {
			System.setOut(out);
		}
		// Drops every line ending in "Left-click a chest." and the default prefix, so an edited
		// prefix such as [Box] stays visible.
		return printed.toString("UTF-8").replaceAll(".*Left-click a chest.\n|§6\\[Pass] §r", "");
	}

	@Test
	public void startCopiesLangOnceAndUsesEdits() throws Exception {
		// An empty script only enables the plugin, which writes plugins/Pass/lang.yml.
		run("");
		Path lang = folder.getRoot().toPath().resolve("plugins/Pass/lang.yml");
		Files.write(lang, new String(Files.readAllBytes(lang)).replace("[Pass]", "[Box]").getBytes());
		// The second run must use the edited file instead of recopying it; 0 0 0 was never placed,
		// so it is air.
		assertEquals("[ann] §6[Box] §rNot a chest.\n", run("ann /pass set pw\nann left 0 0 0"));
	}

	@Test
	public void helpForNoneTooManyOrUnknownWords() throws Exception {
		String help = "[a] §6/pass set <password>§r: lock\n[a] §6/pass show§r: show\n[a] §6/pass remove§r: unlock\n";
		assertEquals(help + help + help, run("a /pass\na /pass x y z\na /pass x"));
	}

	@Test
	public void setLocksOnlyTheNextClickedChest() throws Exception {
		// The stone click uses up the pending set, so chest 2 0 0 stays open for bob.
		assertEquals(LOCKED + "[ann] Not a chest.\n[ann] Not your chest.\n"
				+ ASKED + "bob opens the chest\n",
				run(LOCK + "setblock 1 0 0 stone\nsetblock 2 0 0 chest\nann /pass set x\nann left 1 0 0\nann left 2 0 0\n"
				+ "ann /pass set x\nann left 0 0 0\nbob right 0 0 0\nbob right 2 0 0"));
	}

	@Test
	public void ownerOpensAndChestLocksAgain() throws Exception {
		assertEquals(LOCKED + "[ann] Chest opened.\nann opens the chest\n" + ASKED,
				run(LOCK + "ann right 0 0 0\nbob right 0 0 0"));
	}

	@Test
	public void passwordTypedInChatIsHiddenAndOpensTheChest() throws Exception {
		// After restart, bob's typed guesses are not echoed as chat, while hi is.
		assertEquals(LOCKED + ASKED + "[bob] Wrong password.\n"
				+ ASKED + "[bob] Password accepted.\n<bob> hi\n"
				+ "[bob] Chest opened.\nbob opens the chest\n",
				run(LOCK + "restart\nbob right 0 0 0\nbob nope\nbob right 0 0 0\nbob pw\nbob hi\nbob right 0 0 0"));
	}

	@Test
	public void showIsForOwnerAndOperators() throws Exception {
		assertEquals(LOCKED + "[bob] Not your chest.\n[cy] Password: pw\n"
				+ "[ann] Password: pw\n[ann] No password here.\n",
				run(LOCK + "setblock 1 0 0 chest\nop cy\nbob /pass show\nbob left 0 0 0\ncy /pass show\ncy left 0 0 0\n"
				+ "ann /pass show\nann left 0 0 0\nann /pass show\nann left 1 0 0"));
	}

	@Test
	public void removeIsForOwner() throws Exception {
		assertEquals(LOCKED + "[bob] Not your chest.\n" + ASKED + "[ann] Password removed.\nbob opens the chest\n",
				run(LOCK + "bob /pass remove\nbob left 0 0 0\nbob right 0 0 0\nann /pass remove\nann left 0 0 0\nbob right 0 0 0"));
	}

	@Test
	public void onlyOwnerBreaksLockedChest() throws Exception {
		// Once ann breaks it, 0 0 0 is air in the stub, so bob's click prints nothing.
		assertEquals(LOCKED + "[bob] This chest is locked.\n" + ASKED + "[ann] Chest broken.\n",
				run(LOCK + "bob break 0 0 0\nbob right 0 0 0\nann break 0 0 0\nbob right 0 0 0"));
	}

}
