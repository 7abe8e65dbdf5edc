/*
 * Tracks one pearl cooldown on the client and shows its remaining time, or a ready "OK", as text
 * under the crosshair and through overlayText for other callers. A counter that rises once per
 * client tick drives it all: a pearl use, or a thrown pearl owned by the local player, stores
 * absolute end ticks, the readers compare those with the counter, and the tick handler drops the
 * state once the OK window has passed. The shared static state is cleared on a world change, on
 * death, on join and disconnect, while the player or world is missing, and when a config is saved
 * with the feature off.
 */
package com.melvilin.itemcooldownoverlay;

import com.melvilin.itemcooldownoverlay.config.ItemCooldownOverlayConfig;
import com.melvilin.itemcooldownoverlay.config.ItemCooldownOverlayScreen;

import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1684;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_9779;
import org.lwjgl.glfw.GLFW;

public class ItemCooldownOverlayClient implements ClientModInitializer {
	public static final String MOD_ID = "pearlcooldowns";
	public static ItemCooldownOverlayConfig CONFIG;
	private static class_304 openConfigKey;

	/**
	 * Null means no cooldown is running; startPearlCooldown sets it, and pruneFinishedCooldown or
	 * resetCooldown clear it.
	 */
	private static ActiveCooldown pearlCooldown;
	/**
	 * Counts end-of-tick callbacks; cooldown times are absolute values of this counter, and no
	 * code resets it.
	 */
	private static long clientTick;
	/**
	 * Empty means no world has been seen since the last reset, so the first world after a reset
	 * never counts as a change.
	 */
	private static String lastWorldKey = "";
	/**
	 * Lets the tick handler reset only on the alive-to-dead transition, not on every tick spent
	 * dead.
	 */
	private static boolean wasDead;

	@Override
	public void onInitializeClient() {
		CONFIG = ItemCooldownOverlayConfig.load();

		openConfigKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.itemcooldownoverlay.open_config",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_O,
				class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "category"))));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			clientTick++;

			// Loops so that every press the key reports in this tick is consumed; each press opens
			// a settings screen with no parent.
			while (openConfigKey.method_1436()) {
				class_310.method_1551().method_1507(new ItemCooldownOverlayScreen(null));
			}

			// While the player or world is missing, the state is cleared every tick, which also
			// empties lastWorldKey.
			if (client.field_1724 == null || client.field_1687 == null) {
				resetCooldown();
				return;
			}

			// Identifies the world by its registry key text, so moving to another dimension also
			// counts as a change.
			String worldKey = client.field_1687.method_27983().method_29177().toString();
			if (!lastWorldKey.isEmpty() && !lastWorldKey.equals(worldKey)) {
				resetCooldown();
			}

			lastWorldKey = worldKey;

			boolean dead = client.field_1724.method_29504() || client.field_1724.method_6032() <= 0.0F;
			if (dead && !wasDead) {
				resetCooldown();
			}

			wasDead = dead;
			pruneFinishedCooldown();
		});

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> resetCooldown());
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetCooldown());

		HudRenderCallback.EVENT.register(ItemCooldownOverlayClient::renderCrosshairStatus);

		// Both this hook and the entity hook below call startPearlCooldown, which overwrites any
		// running cooldown rather than adding to it.
		UseItemCallback.EVENT.register((player, world, hand) -> {
			if (world.method_8608()) {
				recordUse(player.method_5998(hand));
			}
			return class_1269.field_5811;
		});
		ClientEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			// Every pearl entity that loads arrives here, including pearls thrown by others;
			// recordThrownPearl keeps only the local player's.
			if (entity instanceof class_1684 pearl) {
				recordThrownPearl(pearl);
			}
		});
	}

	public static void onConfigSaved() {
		if (CONFIG == null || !CONFIG.enabled) {
			resetCooldown();
		}
	}

	public static void recordUse(class_1799 stack) {
		if (CONFIG == null || !CONFIG.enabled) {
			return;
		}

		if (ItemCooldownOverlayConfig.isPearl(stack)) {
			startPearlCooldown();
		}
	}

	/**
	 * Returns true only when the pearl's owner has the same UUID as the local player, and it
	 * starts the cooldown in that case.
	 */
	public static boolean recordThrownPearl(class_1684 pearl) {
		class_310 client = class_310.method_1551();
		if (CONFIG == null || !CONFIG.enabled || pearl == null || client == null || client.field_1724 == null) {
			return false;
		}

		class_1297 owner = pearl.method_24921();
		if (owner != null && owner.method_5667().equals(client.field_1724.method_5667())) {
			startPearlCooldown();
			return true;
		}

		return false;
	}

	private static void startPearlCooldown() {
		// With the defaults, 1.0 s gives 20 ticks and 0.75 s of OK gives 15, so a throw at tick
		// 100 ends the countdown at 120 and shows OK until 135; with OK off, both ends are equal.
		int durationTicks = ItemCooldownOverlayConfig.ticksForSeconds(CONFIG.pearlCooldownSeconds);
		int okTicks = CONFIG.showReadyOk ? Math.max(0, (int) Math.round(CONFIG.readyOkSeconds * 20.0)) : 0;
		pearlCooldown = new ActiveCooldown(clientTick + durationTicks, clientTick + durationTicks + okTicks);
	}

	public static OverlayText overlayText(class_1799 stack) {
		if (CONFIG == null || !CONFIG.enabled || !ItemCooldownOverlayConfig.isPearl(stack)) {
			return null;
		}

		if (pearlCooldown == null) {
			return null;
		}

		// The tick count is divided by 20 for display, so 30 ticks left shows "1.5".
		long ticksLeft = pearlCooldown.endTick - clientTick;
		if (ticksLeft > 0) {
			return new OverlayText(formatSeconds(ticksLeft / 20.0), CONFIG.countdownColor);
		}

		// Unlike selectedItemStatus, this shows OK only inside the window right after a cooldown
		// ends.
		if (CONFIG.showReadyOk && clientTick <= pearlCooldown.okUntilTick) {
			return new OverlayText("OK", CONFIG.readyColor);
		}

		return null;
	}

	public static OverlayText selectedItemStatus(class_1799 stack) {
		if (CONFIG == null || !CONFIG.enabled || !ItemCooldownOverlayConfig.isPearl(stack)) {
			return null;
		}

		if (pearlCooldown != null) {
			long ticksLeft = pearlCooldown.endTick - clientTick;
			if (ticksLeft > 0) {
				return new OverlayText(formatSeconds(ticksLeft / 20.0), CONFIG.countdownColor);
			}
		}

		// With no cooldown running, a held pearl still shows OK whenever showReadyOk is on.
		return CONFIG.showReadyOk ? new OverlayText("OK", CONFIG.readyColor) : null;
	}

	private static void renderCrosshairStatus(class_332 context, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		// Only crosshairTextEnabled is checked here; the enabled switch is applied inside
		// selectedItemStatus.
		if (CONFIG == null || !CONFIG.crosshairTextEnabled || client == null || client.field_1724 == null
				|| client.field_1690.field_1842) {
			return;
		}

		OverlayText overlay = selectedItemStatus(client.field_1724.method_6047());
		if (overlay == null) {
			return;
		}

		class_327 textRenderer = client.field_1772;
		float scale = ItemCooldownOverlayConfig.scaleForTextSize(CONFIG.textSize);
		int scaledWidth = Math.round(textRenderer.method_1727(overlay.text()) * scale);
		int centerX = context.method_51421() / 2;
		int y = context.method_51443() / 2 + CONFIG.crosshairYOffset;

		// Push and pop must stay paired so that the scale does not carry over into later HUD
		// drawing.
		context.method_51448().pushMatrix();
		context.method_51448().scale(scale, scale);
		// Coordinates are divided by the scale because the matrix multiplies them back; 20 px of
		// text at 0.75 is 15 px wide, so on a 400-wide screen drawX is round((200 - 7.5) / 0.75) =
		// 257, which lands near 192.75 and centres the text.
		int drawX = Math.round((centerX - scaledWidth / 2.0F) / scale);
		int drawY = Math.round(y / scale);
		context.method_25303(textRenderer, overlay.text(), drawX, drawY, overlay.color());
		context.method_51448().popMatrix();
	}

	public static void resetCooldown() {
		pearlCooldown = null;
		// Clearing the world key as well makes the tick handler record the next world as new
		// instead of treating it as a change.
		lastWorldKey = "";
		wasDead = false;
	}

	private static void pruneFinishedCooldown() {
		if (pearlCooldown != null && clientTick > pearlCooldown.okUntilTick) {
			pearlCooldown = null;
		}
	}

	private static String formatSeconds(double secondsLeft) {
		// From ten seconds up, the value rounds up to whole seconds (12.5 shows "13"); below that
		// it shows one decimal, with a dot because of Locale.ROOT.
		if (secondsLeft >= 10.0) {
			return String.valueOf((int) Math.ceil(secondsLeft));
		}

		return String.format(Locale.ROOT, "%.1f", Math.max(0.0, secondsLeft));
	}

	/**
	 * Both values are clientTick values: endTick ends the countdown and okUntilTick ends the OK
	 * display.
	 */
	private record ActiveCooldown(long endTick, long okUntilTick) {
	}

	public record OverlayText(String text, int color) {
	}
}
