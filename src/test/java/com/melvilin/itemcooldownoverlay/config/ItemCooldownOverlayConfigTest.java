/*
 * Calls the static helpers of ItemCooldownOverlayConfig directly, with no game running: second
 * rounding and tick counts, colour alpha, and text-size cycling and reading.
 */
package com.melvilin.itemcooldownoverlay.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ItemCooldownOverlayConfigTest {
	@Test
	void secondsRoundToHundredthsAndLastAtLeastOneTick() {
		assertEquals(1.24, ItemCooldownOverlayConfig.roundSeconds(1.236));
		assertEquals(0.0, ItemCooldownOverlayConfig.roundSeconds(Double.NaN));
		assertEquals(0.0, ItemCooldownOverlayConfig.roundSeconds(-2.0));
		// 0.024 s is under one tick yet gives 1, while NaN and negative seconds round to 0.
		assertEquals(1, ItemCooldownOverlayConfig.ticksForSeconds(0.024));
		assertEquals(25, ItemCooldownOverlayConfig.ticksForSeconds(1.236));
	}

	@Test
	void coloursGetFullAlphaAndOpaqueBlackFallsBack() {
		// Zero alpha becomes FF, a partial alpha such as 0x80 is kept, and 0 returns the given
		// fallback of 7.
		assertEquals(0xFFFF0000, ItemCooldownOverlayConfig.normalizeColor(0x00FF0000, 7));
		assertEquals(0x80FF0000, ItemCooldownOverlayConfig.normalizeColor(0x80FF0000, 7));
		assertEquals(7, ItemCooldownOverlayConfig.normalizeColor(0, 7));
	}

	@Test
	void textSizeCyclesAndLegacyScaleDecides() {
		assertEquals("NORMAL", ItemCooldownOverlayConfig.nextTextSize("SMALL"));
		assertEquals("BIG", ItemCooldownOverlayConfig.nextTextSize("normal"));
		assertEquals("SMALL", ItemCooldownOverlayConfig.nextTextSize("BIG"));
		assertEquals("BIG", ItemCooldownOverlayConfig.nextTextSize("huge"));
		// Names are trimmed and matched ignoring case, and an unknown name cycles to BIG. When the
		// name is blank or null, the scale decides: SMALL below 0.66, BIG from 0.95, NORMAL in
		// between.
		assertEquals("BIG", ItemCooldownOverlayConfig.normalizeTextSize(" big ", 0.1f));
		assertEquals("SMALL", ItemCooldownOverlayConfig.normalizeTextSize(null, 0.65f));
		assertEquals("NORMAL", ItemCooldownOverlayConfig.normalizeTextSize(null, 0.66f));
		assertEquals("NORMAL", ItemCooldownOverlayConfig.normalizeTextSize("", 0.94f));
		assertEquals("BIG", ItemCooldownOverlayConfig.normalizeTextSize(null, 0.95f));
	}
}
