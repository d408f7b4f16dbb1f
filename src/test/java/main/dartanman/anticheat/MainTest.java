/*
 * Every test calls start, feeds console lines to server.run, then asserts on what run returned and
 * on the messages that players or the console collected. run returns whether the line's event was
 * cancelled, so assertTrue on it means the plug-in blocked the action. Players join at 0.5, 64,
 * 0.5, inside block 0, 64, 0, and the moves and block positions below are measured from there.
 * Staff, joined in start with dac.staff only, collects the alerts that alert predicts.
 */
package main.dartanman.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.BanList;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in through its plugin.yml into a fresh stand-in server, as the console does, and
 * drives it with console lines. Check's cooldown maps are static, so each test has its own names.
 */
public class MainTest {

	/**
	 * JUnit makes a new empty folder for each test, so a config.yml written by one test never
	 * reaches another.
	 */
	@TempDir
	Path plugins;
	private Server server;
	private Player staff;

	/**
	 * A null config writes no file, so the plug-in must create its own; a given file must exist
	 * before load, because load calls onEnable at once.
	 */
	private void start(String config) throws Exception {
		if(config != null) {
			Files.createDirectories(plugins.resolve("DartsAntiCheat"));
			Files.writeString(plugins.resolve("DartsAntiCheat/config.yml"), config);
		}
		server = new Server(plugins.toFile());
		server.load(getClass().getClassLoader());
		staff = server.join("Staff", "dac.staff");
	}

	private static String alert(String name, String hack) {
		return "§8[§cDAC§8] §c" + name + "§f has been detected using the following hack: §c" + hack;
	}

	@Test
	void enablingWritesEveryDefault() throws Exception {
		start("Prefix: '&eOwn '\n");
		// The expected file is the bundled config with only Prefix replaced, so enabling must keep
		// the user's value and add each missing key.
		Map<String, Object> expected = new Yaml().load(getClass().getResourceAsStream("/config.yml"));
		expected.put("Prefix", "&eOwn ");
		assertEquals(expected, new Yaml().load(Files.readString(plugins.resolve("DartsAntiCheat/config.yml"))));
	}

	@Test
	void reloadAnswersAdminsAndConsoleAndUsesTheEditedPrefix() throws Exception {
		start(null);
		Player admin = server.join("ReloadAdmin", "dac.admin");
		// The file is edited after start, so only a reload can put the new prefix into the alert
		// asserted below.
		Files.writeString(plugins.resolve("DartsAntiCheat/config.yml"), "Prefix: '&eNew '\n");
		server.run("Staff /dac reload");
		assertEquals(List.of(), staff.messages);
		server.run("ReloadAdmin /dac reload");
		// A line that names no online player runs as a console command, so this reload answers
		// server.console.
		server.run("dac reload");
		assertEquals(List.of("§aDartsAntiCheat Config Reloaded"), admin.messages);
		assertEquals(List.of("§aDartsAntiCheat Config Reloaded"), server.console.messages);
		server.run("join ReloadCheater");
		// A level move of 3 blocks from the join point, more than the two that Speed allows.
		server.run("ReloadCheater move 3.5 64 0.5");
		assertEquals(List.of("§eNew §cReloadCheater§f has been detected using the following hack: §cSpeed"), staff.messages);
	}

	@Test
	void version() throws Exception {
		start(null);
		server.run("dac version");
		assertEquals(List.of("§aYou are using DartsAntiCheat Version 0.4.10"), server.console.messages);
	}

	@Test
	void speedFlagsALevelMoveOfMoreThanTwoBlocksButNotAFall() throws Exception {
		start(null);
		server.run("join Sprinter");
		// A straight fall of 3 blocks, from 64 to 61, must not count as Speed, while the level
		// move after it must.
		server.run("Sprinter move 0.5 61 0.5");
		assertEquals(List.of(), staff.messages);
		server.run("Sprinter move 3.5 61 0.5");
		assertEquals(List.of(alert("Sprinter", "Speed")), staff.messages);
	}

	@Test
	void autoSneak() throws Exception {
		start(null);
		Player player = server.join("Sneaker");
		server.run("Sneaker set sneaking true");
		// The click must be cancelled and sneaking switched off.
		assertTrue(server.run("Sneaker click"));
		assertFalse(player.isSneaking());
		assertEquals(List.of(alert("Sneaker", "AutoSneak")), staff.messages);
	}

	@Test
	void autoSprint() throws Exception {
		start(null);
		Player player = server.join("Runner");
		server.run("Runner set sprinting true");
		assertTrue(server.run("Runner click"));
		assertFalse(player.isSprinting());
		assertEquals(List.of(alert("Runner", "AutoSprint")), staff.messages);
	}

	@Test
	void flightFlagsRisingAtAConstantSpeedAndLevelMovesOffTheGroundButNotBesideAVine() throws Exception {
		start(null);
		// The vine is diagonal to the player's block 0, 64, 0, and the rise beside it must still
		// pass.
		server.run("block 1 64 1 VINE");
		server.run("join VineClimber");
		server.run("VineClimber move 0.5 64.5 0.5");
		// Two rises of 0.5 in a row; only the second is asserted.
		assertFalse(server.run("VineClimber move 0.5 65 0.5"));
		server.run("block 1 64 1 AIR");
		server.run("join Riser");
		server.run("Riser move 0.5 64.5 0.5");
		assertTrue(server.run("Riser move 0.5 65 0.5"));
		server.run("join Glider");
		// Players join on the ground, so level Flight needs onground false.
		server.run("Glider set onground false");
		// Steps of 1 block stay under Speed's limit, so only Flight can flag them.
		server.run("Glider move 1.5 64 0.5");
		assertTrue(server.run("Glider move 2.5 64 0.5"));
		// The same moves as Glider, but dac.exempt must keep them unflagged and uncancelled.
		server.run("join Hoverer dac.exempt");
		server.run("Hoverer set onground false");
		server.run("Hoverer move 1.5 64 0.5");
		assertFalse(server.run("Hoverer move 2.5 64 0.5"));
		assertEquals(List.of(alert("Riser", "Flight"), alert("Glider", "Flight")), staff.messages);
	}

	@Test
	void noWeb() throws Exception {
		start(null);
		server.run("block 0 64 0 COBWEB");
		server.run("join Spider");
		// Spider starts inside the cobweb and moves 0.5 along z; the move must be cancelled.
		assertTrue(server.run("Spider move 0.5 64 1"));
		assertEquals(List.of(alert("Spider", "NoWeb")), staff.messages);
	}

	@Test
	void fastLadder() throws Exception {
		start(null);
		server.run("block 0 64 0 LADDER");
		server.run("join Climber");
		server.run("Climber move 0.5 64.1 0.5");
		// The climb goes from 0.1 to 0.2 per move, and this faster second step is cancelled.
		assertTrue(server.run("Climber move 0.5 64.3 0.5"));
		assertEquals(List.of(alert("Climber", "FastLadder")), staff.messages);
	}

	@Test
	void liquids() throws Exception {
		start(null);
		// Water at 0, 63, 0 is the block right under the join point.
		server.run("block 0 63 0 WATER");
		server.run("join Diver");
		assertTrue(server.run("Diver break 0 63 0"));
		assertEquals(List.of(alert("Diver", "Liquids")), staff.messages);
	}

	@Test
	void spamBotFlagsTheSameLineRepeatedWithinFourTicks() throws Exception {
		start(null);
		server.run("join Spammer");
		server.run("join Talker");
		// Three identical lines back to back flag Spammer; Talker's three different lines must
		// not.
		for(String line : new String[] { "buy", "buy", "buy" }) {
			server.run("Spammer chat " + line);
		}
		for(String line : new String[] { "a", "b", "c" }) {
			server.run("Talker chat " + line);
		}
		// Chat reaches the plug-in on its own thread, so work it hands to the scheduler only
		// happens after a tick.
		server.run("wait 1");
		server.run("join Slow");
		for(int i = 0; i < 3; i++) {
			server.run("Slow chat buy");
			server.run("wait 4");
		}
		assertEquals(List.of(alert("Spammer", "SpamBot")), staff.messages);
	}

	@Test
	void alertReachesStaffAndWildcardOnly() throws Exception {
		start(null);
		Player star = server.join("AlertStar", "dac.*");
		Player admin = server.join("AlertAdmin", "dac.admin");
		server.run("join AlertCheater");
		server.run("AlertCheater move 3.5 64 0.5");
		assertEquals(List.of(alert("AlertCheater", "Speed")), staff.messages);
		assertEquals(staff.messages, star.messages);
		assertEquals(List.of(), admin.messages);
		assertEquals(List.of(), server.console.messages);
	}

	@Test
	void broadcastReachesEveryoneAndMessageStaffFalseAlertsNobody() throws Exception {
		// Only Speed's two keys are set; every other value comes from the bundled defaults.
		start("Hacks:\n  Movement:\n    Speed:\n      MessageStaff: false\n      Broadcast: true\n");
		server.run("join Boaster");
		server.run("Boaster move 3.5 64 0.5");
		String broadcast = "§8[§cDAC§8] §cBoaster§f has been caught hacking and was punished accordingly.";
		// With MessageStaff false, staff gets just the broadcast, and the console gets it too.
		assertEquals(List.of(broadcast), staff.messages);
		assertEquals(List.of(broadcast), server.console.messages);
	}

	@Test
	void kickAndBanFollowTheConfigAndKickWinsOverBan() throws Exception {
		// Kick for AutoSneak, ban for AutoSprint, both for Liquids, kick for SpamBot.
		start("Hacks:\n  Movement:\n    AutoSneak:\n      Kick: true\n    AutoSprint:\n      Ban: true\n  Other:\n    Liquids:\n      Kick: true\n      Ban: true\n  Chat:\n    SpamBot:\n      Kick: true\n");
		Player kicked = server.join("Kicked");
		server.run("Kicked set sneaking true");
		server.run("Kicked click");
		assertEquals("§cYou were kicked for using AutoSneak", kicked.kickReason);
		assertFalse(server.getOnlinePlayers().contains(kicked));
		Player banned = server.join("Banned");
		server.run("Banned set sprinting true");
		server.run("Banned click");
		assertEquals("§cYou were banned for using AutoSprint", banned.kickReason);
		assertEquals("§cYou were banned for using AutoSprint", server.getBanList(BanList.Type.NAME).getReason("Banned"));
		assertNull(server.join("Banned"));
		server.run("block 0 63 0 WATER");
		Player both = server.join("KickedNotBanned");
		server.run("KickedNotBanned break 0 63 0");
		assertEquals("§cYou were kicked for using Liquids", both.kickReason);
		// With both set, Liquids kicks and records no ban.
		assertNull(server.getBanList(BanList.Type.NAME).getReason("KickedNotBanned"));
		Player spammer = server.join("KickedSpammer");
		for(int i = 0; i < 3; i++) {
			server.run("KickedSpammer chat buy");
		}
		// The kick comes only after a tick, since kickPlayer throws off the main thread.
		server.run("wait 1");
		assertEquals("§cYou were kicked for using SpamBot", spammer.kickReason);
	}

	@Test
	void exemptAndWildcardAreNeverFlagged() throws Exception {
		start(null);
		server.run("block 0 63 0 WATER");
		server.run("join Exempt dac.exempt");
		server.run("join Wildcard dac.*");
		assertFalse(server.run("Exempt break 0 63 0"));
		assertFalse(server.run("Wildcard break 0 63 0"));
		assertEquals(List.of(), staff.messages);
	}

	@Test
	void secondFlagWithinTenSecondsIsHeldBackButStillPrevented() throws Exception {
		start(null);
		server.run("block 0 63 0 WATER");
		server.run("join Repeater");
		assertTrue(server.run("Repeater break 0 63 0"));
		// The repeat within ten seconds is still cancelled, yet staff hears of it only once.
		assertTrue(server.run("Repeater break 0 63 0"));
		assertEquals(List.of(alert("Repeater", "Liquids")), staff.messages);
	}

	@Test
	void nothingIsCancelledWhenTryToPreventHacksIsFalse() throws Exception {
		start("TryToPreventHacks: false\n");
		server.run("block 0 63 0 WATER");
		server.run("join Lenient");
		server.run("Lenient set sneaking true");
		// With TryToPreventHacks false both actions pass uncancelled, yet both still alert.
		assertFalse(server.run("Lenient click"));
		assertFalse(server.run("Lenient break 0 63 0"));
		assertEquals(List.of(alert("Lenient", "AutoSneak"), alert("Lenient", "Liquids")), staff.messages);
	}

	@Test
	void skipConditionsPassEveryMove() throws Exception {
		start(null);
		// Each player gets one state that must exempt it from the 3-block level move that
		// otherwise flags Speed.
		String[][] skips = { { "Creative", "gamemode CREATIVE" }, { "Spectator", "gamemode SPECTATOR" }, { "Flyer", "flying true" }, { "Rider", "vehicle true" }, { "Potion", "effect SPEED" } };
		for(String[] skip : skips) {
			server.run("join " + skip[0]);
			server.run(skip[0] + " set " + skip[1]);
			server.run(skip[0] + " move 3.5 64 0.5");
		}
		assertEquals(List.of(), staff.messages);
	}

}
