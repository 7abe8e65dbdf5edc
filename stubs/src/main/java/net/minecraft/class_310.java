// Stand-in for Minecraft's MinecraftClient: the game's state that the mod reads, and the open screen.
package net.minecraft;

public class class_310 {
	private static class_310 instance;

	public class_746 field_1724;
	public class_638 field_1687;
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	public class_437 screen;
	public final int width = 480;
	public final int height = 270;

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, width, height);
		}
	}
}
