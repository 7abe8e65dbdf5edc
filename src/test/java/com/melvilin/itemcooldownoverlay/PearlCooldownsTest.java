/*
 * Runs the game as a child process with the stub jar as Java agent, sends one batch of typed
 * commands on standard input and checks the frames it prints for the pearl cooldown overlay and
 * its settings screen. play builds and runs that process, writeConfig seeds
 * config/pearlcooldowns.json in the test's own folder before a run, and config reads the file back
 * afterwards. Each frame is the name of the open screen followed by one recorded draw call per
 * line, so the asserts compare positions, scales and ARGB colours as text.
 */
package com.melvilin.itemcooldownoverlay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the game as the README's start command does, in a folder of its own, feeds it
 * typed commands and reads the frames it prints.
 */
class PearlCooldownsTest {
	/**
	 * The item in hotbar slot 1 sits at 152,251: with the mod off, the stub draws the pearl count
	 * "16" at 157,260, which is 152 + 17 - 12 and 251 + 9.
	 */
	private static final String SLOT_1 = "at 152,251 scale 1.00";
	/**
	 * This is centred on 240,135 of the 480x270 screen. "0.5" is 18 px wide in the stub font and
	 * 13.5 px at scale 0.75, so 240 - 6.75 rounds to 233. The y value 149 is 135 plus the default
	 * crosshairYOffset of 14.
	 */
	private static final String CROSSHAIR = "at 233,149 scale 0.75";
	/**
	 * ffff3030 and ff55ff55 are the default countdownColor -53200 and readyColor -11141291,
	 * written as unsigned hex.
	 */
	private static final String COUNTDOWN = "colour ffff3030";
	private static final String READY = "colour ff55ff55";

	@TempDir
	Path dir;

	/** Returns what each render printed, in order. */
	private List<String> play(String... commands) throws IOException, InterruptedException {
		String target = System.getProperty("basedir") + "/target/";
		// The child uses this JVM's executable when it is known. It runs in the temporary folder,
		// so the stub FabricLoader's relative config folder resolves inside it, and stderr is
		// merged so that stack traces reach the assert message.
		Process game = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"),
				"-javaagent:" + target + "lib/stubs.jar", "-cp", target + "classes" + File.pathSeparator + target + "lib/*",
				"net.minecraft.client.main.Main").directory(dir.toFile()).redirectErrorStream(true).start();
		try (Writer in = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", commands) + "\n");
		}
		String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.waitFor(), out);
		// A frame starts where a line begins with "screen: ". The piece before the first frame is
		// startup output and is dropped, and the limit of -1 keeps an empty last frame.
		List<String> frames = List.of(out.split("(?m)^screen: ", -1));
		return frames.subList(1, frames.size());
	}

	private void writeConfig(String json) throws IOException {
		Files.createDirectories(dir.resolve("config"));
		Files.writeString(dir.resolve("config/pearlcooldowns.json"), json);
	}

	private JsonObject config() throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve("config/pearlcooldowns.json"))).getAsJsonObject();
	}

	private static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	@Test
	void startWritesDefaultsAndTheOKeyOpensTheConfigScreen() throws Exception {
		// key O only queues a press on the stub key binding, and the tick lets the mod consume it,
		// so the config screen first shows in the second frame.
		List<String> frames = play("render", "key O", "tick", "render");
		assertEquals(json("{enabled: true, showReadyOk: true, pearlCooldownSeconds: 1.0, readyOkSeconds: 0.75,"
				+ " crosshairTextEnabled: true, countdownColor: -53200, readyColor: -11141291,"
				+ " crosshairTextScale: 0.75, textSize: NORMAL, crosshairYOffset: 14}"), config());
		assertTrue(frames.get(0).startsWith("none"));
		assertTrue(frames.get(1).startsWith("Pearl Cooldowns") && frames.get(1).contains("text \"Pearl cooldown (s)\""), frames.get(1));
	}

	@Test
	void settingsFileLoadsNormalizedAndSavesNormalized() throws Exception {
		// The expected save keeps 2.5 from the pearl entries rather than 200 or 4, and clamps -3
		// to 0 and 500 to 80. Colour 0 falls back to the default, and 0x00FF0000 gains full alpha
		// as -65536. The blank size becomes BIG from scale 1.0, with the scale set to 1.1. The
		// entries are not written back.
		writeConfig("{pearlCooldownSeconds: 200, readyOkSeconds: -3, countdownColor: 0, readyColor: 16711680,"
				+ " textSize: ' ', crosshairTextScale: 1.0, crosshairYOffset: 500, entries: ["
				+ " {itemId: 'minecraft:stone', cooldownSeconds: 9}, {itemId: 'minecraft:ender_pearl', cooldownSeconds: 0},"
				+ " {itemId: 'minecraft:ender_pearl', cooldownSeconds: 2.5}, {itemId: 'minecraft:ender_pearl', cooldownSeconds: 4}]}");
		play("key O", "tick", "click save");
		assertEquals(json("{enabled: true, showReadyOk: true, pearlCooldownSeconds: 2.5, readyOkSeconds: 0.0,"
				+ " crosshairTextEnabled: true, countdownColor: -53200, readyColor: -65536,"
				+ " crosshairTextScale: 1.1, textSize: BIG, crosshairYOffset: 80}"), config());

		// With a truncated file, the run still exits 0 and the file is rewritten with enabled
		// true.
		writeConfig("{enabled: false,");
		play();
		assertTrue(config().get("enabled").getAsBoolean());
	}

	@Test
	void pearlCooldownStartsOnlyForOwnPearls() throws Exception {
		// Using the item in slot 2 starts nothing, and neither does a pearl from another entity.
		// An own pearl starts 1.0, and after 40 ticks a new use shows 1.0 again.
		List<String> frames = play("join", "select 2", "use", "select 1", "render", "pearl other", "render",
				"pearl mine", "render", "tick 40", "use", "render");
		assertFalse(frames.get(0).contains(COUNTDOWN), frames.get(0));
		assertFalse(frames.get(1).contains(COUNTDOWN), frames.get(1));
		assertTrue(frames.get(2).contains("text \"1.0\" " + SLOT_1 + " " + COUNTDOWN), frames.get(2));
		assertTrue(frames.get(3).contains("text \"1.0\" " + SLOT_1 + " " + COUNTDOWN), frames.get(3));

		writeConfig("{enabled: false}");
		assertEquals("none\ntext \"16\" at 157,260 scale 1.00 colour ffffffff\n", play("join", "use", "pearl mine", "render").get(0));
	}

	@Test
	void hotbarShowsCountdownThenOkOnPearlSlotOnly() throws Exception {
		// At 20 ticks a second, 10 ticks leave 0.5 of the default 1.0. OK shows from tick 20
		// through tick 35, which is 15 ticks or the default readyOkSeconds of 0.75, and is gone at
		// tick 36.
		List<String> frames = play("join", "use", "tick 10", "render", "tick 10", "render", "tick 15", "render", "tick", "render");
		assertTrue(frames.get(0).contains("text \"0.5\" " + SLOT_1 + " " + COUNTDOWN), frames.get(0));
		assertFalse(frames.get(0).contains("at 172,251"), frames.get(0));
		assertTrue(frames.get(1).contains("text \"OK\" " + SLOT_1 + " " + READY), frames.get(1));
		assertTrue(frames.get(2).contains("text \"OK\" " + SLOT_1 + " " + READY), frames.get(2));
		assertFalse(frames.get(3).contains(SLOT_1), frames.get(3));
	}

	@Test
	void crosshairShowsStatusOfHeldPearls() throws Exception {
		// The first f1 hides the HUD, so that frame holds only its screen line. After the second
		// f1, slot 2 is held, and nothing is drawn at the crosshair's y of 149.
		List<String> frames = play("join", "use", "tick 10", "render", "tick 30", "render", "f1", "render", "f1",
				"select 2", "render");
		assertTrue(frames.get(0).contains("text \"0.5\" " + CROSSHAIR + " " + COUNTDOWN), frames.get(0));
		assertTrue(frames.get(1).contains("text \"OK\" at 236,149 scale 0.75 " + READY), frames.get(1));
		assertEquals("none\n", frames.get(2));
		assertFalse(frames.get(3).contains("149"), frames.get(3));

		writeConfig("{textSize: BIG, crosshairYOffset: 30}");
		frames = play("join", "use", "tick 10", "render", "key O", "tick", "click crosshair", "click save", "render");
		// With BIG, the scale is 1.1: 18 × 1.1 = 19.8, 240 - 9.9 rounds to 230, and 135 + 30 =
		// 165. Then click crosshair turns this text off before the save.
		assertTrue(frames.get(0).contains("text \"0.5\" at 230,165 scale 1.10 " + COUNTDOWN), frames.get(0));
		assertFalse(frames.get(1).contains("scale 1.10"), frames.get(1));
	}

	@Test
	void cooldownIsDroppedOnResets() throws Exception {
		writeConfig("{pearlCooldownSeconds: 100}");
		// Frame 0 follows a world change, frame 3 a leave and join, and frame 4 switching the mod
		// off and on in the screen, and each must show no countdown.
		List<String> frames = play("join", "use", "tick", "world the_nether", "tick", "render",
				"use", "health 0", "tick", "use", "tick", "render", "health 20", "tick", "render",
				"leave", "join", "render",
				"use", "key O", "tick", "click enabled", "click save", "key O", "tick", "click enabled", "click save", "render");
		assertFalse(frames.get(0).contains(COUNTDOWN), frames.get(0));
		assertTrue(frames.get(1).contains("text \"100\" " + SLOT_1 + " " + COUNTDOWN), frames.get(1));
		assertTrue(frames.get(2).contains(COUNTDOWN), frames.get(2));
		assertFalse(frames.get(3).contains(COUNTDOWN), frames.get(3));
		assertFalse(frames.get(4).contains(COUNTDOWN), frames.get(4));
	}

	@Test
	void configScreenSavesTypedValuesAndCloseWritesNothing() throws Exception {
		// "pearl 4x" is refused, so the field keeps 3, and the two clicks turn showReadyOk off and
		// NORMAL into BIG. The closing "click close" must leave the saved 3.0, and offset 20 puts
		// the crosshair text at y 155.
		List<String> frames = play("key O", "tick", "type pearl 3", "type pearl 4x", "type ok 2", "click show ok",
				"click text size", "type offset 20", "render", "click save", "join", "use", "render",
				"key O", "tick", "type pearl 5", "click close");
		assertTrue(frames.get(0).contains("text \"3\" at 150,107"), frames.get(0));
		assertTrue(frames.get(1).contains("text \"3.0\" " + SLOT_1 + " " + COUNTDOWN), frames.get(1));
		assertTrue(frames.get(1).contains("text \"3.0\" at 230,155 scale 1.10 " + COUNTDOWN), frames.get(1));
		assertEquals(json("{enabled: true, showReadyOk: false, pearlCooldownSeconds: 3.0, readyOkSeconds: 2.0,"
				+ " crosshairTextEnabled: true, countdownColor: -53200, readyColor: -11141291,"
				+ " crosshairTextScale: 1.1, textSize: BIG, crosshairYOffset: 20}"), config());
	}

	@Test
	void modMenuOpensConfigScreenAndReturnsToItsParent() throws Exception {
		List<String> frames = play("modmenu", "render", "click close", "render");
		assertTrue(frames.get(0).startsWith("Pearl Cooldowns\n"), frames.get(0));
		assertEquals("Mods\n", frames.get(1));
	}

	@Test
	void colourPickerHandsBackOnlyOnDone() throws Exception {
		// Sliding green and blue to 1 turns the default ff3030 into white, as the preview fill
		// shows. Done hands that colour back, while cancel on the ready picker drops the red
		// change.
		List<String> frames = play("key O", "tick", "type pearl 3", "click countdown", "slide g 1", "slide b 1", "render",
				"click done", "render", "click ready", "slide r 1", "click cancel", "click save", "join", "use", "render");
		assertTrue(frames.get(0).contains("fill 110,78 to 370,88 colour ffffffff"), frames.get(0));
		assertTrue(frames.get(1).contains("text \"3.00\""), frames.get(1));
		assertTrue(frames.get(2).contains("text \"3.0\" " + SLOT_1 + " colour ffffffff"), frames.get(2));
		assertEquals(-1, config().get("countdownColor").getAsInt());
		assertEquals(-11141291, config().get("readyColor").getAsInt());
	}

	@Test
	void countdownShowsWholeSecondsFromTenUp() throws Exception {
		// At 20 ticks a second, 12.05 s shows as 13. After 41 ticks, 10.0 s remain and show as 10.
		// After 43 ticks, 9.9 s shows with one decimal.
		writeConfig("{pearlCooldownSeconds: 12.05}");
		List<String> frames = play("join", "use", "render", "tick 41", "render", "tick 2", "render");
		assertTrue(frames.get(0).contains("text \"13\" " + SLOT_1), frames.get(0));
		assertTrue(frames.get(1).contains("text \"10\" " + SLOT_1), frames.get(1));
		assertTrue(frames.get(2).contains("text \"9.9\" " + SLOT_1), frames.get(2));
	}
}
