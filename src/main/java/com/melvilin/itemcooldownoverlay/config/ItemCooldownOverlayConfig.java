/*
 * Holds the overlay settings as public fields that Gson reads from and writes to a pretty-printed
 * JSON file in the loader's config directory. normalize runs on every successful load and on every
 * save. It clamps the numbers, repairs the colors, derives the text scale from the size name and
 * folds an older per-item list into the pearl setting. Its static helpers are shared with the
 * client and screen code for tick conversion, size cycling and the pearl check.
 */
package com.melvilin.itemcooldownoverlay.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

public class ItemCooldownOverlayConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("pearlcooldowns.json");

	public boolean enabled = true;
	public boolean showReadyOk = true;
	public double pearlCooldownSeconds = 1.0;
	public double readyOkSeconds = 0.75;
	public boolean crosshairTextEnabled = true;
	public int countdownColor = 0xFFFF3030;
	public int readyColor = 0xFF55FF55;
	public float crosshairTextScale = 0.75f;
	/**
	 * The size name is the setting that counts; crosshairTextScale is recomputed from it and is
	 * read only for older files that lack a valid name.
	 */
	public String textSize = "NORMAL";
	public int crosshairYOffset = 14;

	/**
	 * Older per-item list, read only by migrateLegacyPearlEntry during normalize.
	 */
	public List<Entry> entries;

	/**
	 * A missing file, a read error, malformed JSON or a null parse result falls back to defaults,
	 * which are written back.
	 */
	public static ItemCooldownOverlayConfig load() {
		if (Files.exists(CONFIG_PATH)) {
			try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
				// A parsed file is normalized but not written back here; only the fallback path
				// saves.
				ItemCooldownOverlayConfig config = GSON.fromJson(reader, ItemCooldownOverlayConfig.class);
				if (config != null) {
					config.normalize();
					return config;
				}
			} catch (IOException | JsonParseException ignored) {
			}
		}

		ItemCooldownOverlayConfig config = new ItemCooldownOverlayConfig();
		config.save();
		return config;
	}

	public void save() {
		normalize();
		try {
			// Creates the config directory if needed; any write failure is ignored, leaving the
			// settings in memory only.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException ignored) {
		}
	}

	public void normalize() {
		migrateLegacyPearlEntry();
		// Migrated once: the legacy list is not written back, so it cannot override later saves.
		entries = null;
		// Ranges after rounding to hundredths: cooldown 0.05–120 s, OK 0–10 s; the offset is kept
		// within 0–80 px.
		pearlCooldownSeconds = Math.max(0.05, Math.min(120.0, roundSeconds(pearlCooldownSeconds)));
		readyOkSeconds = Math.max(0.00, Math.min(10.0, roundSeconds(readyOkSeconds)));
		// A valid size name wins, otherwise the old scale picks one, and the scale is then
		// recomputed so the two fields agree.
		textSize = normalizeTextSize(textSize, crosshairTextScale);
		crosshairTextScale = scaleForTextSize(textSize);
		crosshairYOffset = Math.max(0, Math.min(80, crosshairYOffset));
		countdownColor = normalizeColor(countdownColor, 0xFFFF3030);
		readyColor = normalizeColor(readyColor, 0xFF55FF55);
	}

	public static int ticksForSeconds(double seconds) {
		// At least one tick: 0.123 s rounds to 0.12 and gives 2 ticks, and 1.0 s gives 20.
		return Math.max(1, (int) Math.round(roundSeconds(seconds) * 20.0));
	}

	public static double roundSeconds(double value) {
		// NaN and infinities become 0, as do negative values below.
		if (!Double.isFinite(value)) {
			return 0.0;
		}

		return Math.round(Math.max(0.0, value) * 100.0) / 100.0;
	}

	public static int normalizeColor(int color, int fallback) {
		// A color with zero alpha is made opaque, so 0x00FF0000 becomes 0xFFFF0000; opaque pure
		// black, including an input of 0, falls back to the default.
		if ((color & 0xFF000000) == 0) {
			color |= 0xFF000000;
		}

		return color == 0xFF000000 ? fallback : color;
	}

	public static String nextTextSize(String current) {
		// Cycles SMALL, NORMAL, BIG and back again; an unknown name counts as NORMAL and so moves
		// to BIG.
		return switch (normalizeTextSize(current, 0.75f)) {
			case "SMALL" -> "NORMAL";
			case "NORMAL" -> "BIG";
			default -> "SMALL";
		};
	}

	public static float scaleForTextSize(String size) {
		return switch (normalizeTextSize(size, 0.75f)) {
			case "SMALL" -> 0.60f;
			case "BIG" -> 1.10f;
			default -> 0.75f;
		};
	}

	public static String normalizeTextSize(String size, float legacyScale) {
		if (size != null) {
			String normalized = size.trim().toUpperCase(Locale.ROOT);
			if ("SMALL".equals(normalized) || "NORMAL".equals(normalized) || "BIG".equals(normalized)) {
				return normalized;
			}
		}

		// Maps an old scale to a size: 0.6 gives SMALL, 1.0 gives BIG and 0.75 gives NORMAL.
		if (legacyScale <= 0.65f) {
			return "SMALL";
		}

		if (legacyScale >= 0.95f) {
			return "BIG";
		}

		return "NORMAL";
	}

	private void migrateLegacyPearlEntry() {
		if (entries == null || entries.isEmpty()) {
			return;
		}

		// The first pearl entry with a positive cooldown wins; null entries and zero or negative
		// cooldowns are skipped.
		for (Entry entry : entries) {
			if (entry == null || !"minecraft:ender_pearl".equals(entry.itemId)) {
				continue;
			}

			if (entry.cooldownSeconds > 0.0) {
				pearlCooldownSeconds = entry.cooldownSeconds;
				return;
			}
		}
	}

	public static boolean isPearl(class_1799 stack) {
		// A null stack never counts as a pearl.
		return stack != null && stack.method_31574(class_1802.field_8634);
	}

	public static final class Entry {
		public String itemId = "";
		public double cooldownSeconds = 0.0;
	}
}
