// Stand-in for Minecraft's client main: starts the client, calls the mods' client entrypoints and plays
// the game from typed commands, one a line, firing the Fabric API events where the game would.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1684;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class Main {
	private static final class_310 client = new class_310();
	private static final class_634 handler = new class_634();
	private static final List<String> NEEDS_PLAYER = List.of("world", "select", "use", "pearl", "health");

	public static void main(String[] args) throws IOException {
		for (JsonObject mod : FabricLoader.getInstance().mods) {
			// The game loads its language files through resource reloading; here only each mod's
			// en_us.json on the classpath is read, once, before any client entrypoint runs.
			try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json")) {
				if (in != null) {
					JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
							.forEach(entry -> class_5250.TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
				}
			}
		}
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Unlike the game's running loop, nothing happens between typed lines: tick events fire
		// only on a tick command and frames are drawn only on render.
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+", 3);
			if (client.field_1724 == null && NEEDS_PLAYER.contains(words[0])) {
				System.out.println("not in a world: join first");
			} else if (!words[0].isEmpty()) {
				try {
					run(words[0], words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "");
				} catch (NumberFormatException e) {
					System.out.println("not a number: " + line);
				}
			}
		}
	}

	private static void run(String command, String arg, String rest) {
		class_746 player = client.field_1724;
		switch (command) {
			case "join" -> {
				client.field_1687 = world(arg.isEmpty() ? "minecraft:overworld" : arg);
				client.field_1724 = new class_746();
				client.field_1724.hotbar[0] = new class_1799(class_1802.field_8634, 16);
				client.field_1724.hotbar[1] = new class_1799(new class_1792(), 1);
				ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, new PacketSender() { }, client);
			}
			case "leave" -> {
				ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
				client.field_1724 = null;
				client.field_1687 = null;
			}
			case "world" -> client.field_1687 = world(arg);
			case "select" -> player.selectedSlot = Math.max(0, Math.min(8, Integer.parseInt(arg) - 1));
			case "use" -> UseItemCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808);
			case "pearl" -> ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(new class_1684(arg.equals("other") ? new class_1297() : player), client.field_1687);
			case "health" -> player.health = Float.parseFloat(arg);
			case "tick" -> {
				for (int i = arg.isEmpty() ? 1 : Integer.parseInt(arg); i > 0; i--) {
					ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
				}
			}
			case "key" -> class_304.press(arg.toUpperCase(Locale.ROOT).charAt(0));
			case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
			case "render" -> render();
			case "modmenu" -> FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
					.forEach(api -> client.method_1507(api.getModConfigScreenFactory().create(new class_437(class_2561.method_43470("Mods")) { })));
			case "click" -> withWidget((arg + " " + rest).trim(), class_4185.class, class_4185::press);
			case "type" -> withWidget(arg, class_342.class, field -> field.method_1852(rest));
			case "slide" -> {
				double value = Double.parseDouble(rest);
				withWidget(arg, class_357.class, slider -> slider.slide(value));
			}
			case "esc" -> {
				if (client.screen != null) {
					client.screen.method_25419();
				}
			}
			default -> System.out.println("unknown command: " + command);
		}
	}

	private static class_638 world(String id) {
		String[] parts = id.contains(":") ? id.split(":", 2) : new String[] {"minecraft", id};
		return new class_638(new class_5321<>(class_2960.method_60655(parts[0], parts[1])));
	}

	/** Acts on the first widget of the open screen of that type whose label holds the words, ignoring case. */
	private static <T extends class_339> void withWidget(String words, Class<T> type, Consumer<T> action) {
		String wanted = words.toLowerCase(Locale.ROOT);
		(client.screen == null ? List.<class_339>of() : client.screen.children).stream()
				.filter(widget -> type.isInstance(widget) && widget.message.getString().toLowerCase(Locale.ROOT).contains(wanted))
				.findFirst().map(type::cast)
				.ifPresentOrElse(action, () -> System.out.println("nothing labelled " + words));
	}

	/** One frame: the hotbar items (not while F1 hides the HUD), the HUD callbacks, then the open screen. */
	private static void render() {
		class_332 context = new class_332(client.width, client.height);
		class_746 player = client.field_1724;
		for (int slot = 0; player != null && !client.field_1690.field_1842 && slot < 9; slot++) {
			if (player.hotbar[slot] != null) {
				context.method_51432(client.field_1772, player.hotbar[slot], client.width / 2 - 88 + slot * 20, client.height - 19, null);
			}
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() { });
		if (client.screen != null) {
			client.screen.method_25394(context, 0, 0, 0.0F);
		}
		System.out.println("screen: " + (client.screen == null ? "none" : client.screen.field_22785.getString()));
		context.calls.forEach(System.out::println);
	}
}
