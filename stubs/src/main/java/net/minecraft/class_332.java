// Stand-in for Minecraft's DrawContext: records each draw call as a line instead of rendering it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
	public final List<String> calls = new ArrayList<>();
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
	private final int width;
	private final int height;

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public void method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		Vector2f at = matrices.transformPosition(x, y, new Vector2f());
		calls.add(String.format(Locale.ROOT, "text \"%s\" at %d,%d scale %.2f colour %08x",
				text, Math.round(at.x), Math.round(at.y), matrices.m00, color));
	}

	public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
		method_25303(textRenderer, text.getString(), x, y, color);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
	}

	/**
	 * Corners are recorded in the order given, whereas Minecraft's fill swaps them so either order
	 * draws the same box.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		calls.add(String.format(Locale.ROOT, "fill %d,%d to %d,%d colour %08x", x1, y1, x2, y2, color));
	}

	public void method_51738(int x1, int x2, int y, int color) {
		calls.add(String.format(Locale.ROOT, "line %d,%d to %d,%d colour %08x", x1, y, x2, y, color));
	}

	public void method_51742(int x, int y1, int y2, int color) {
		calls.add(String.format(Locale.ROOT, "line %d,%d to %d,%d colour %08x", x, y1, x, y2, color));
	}

	/** Draws the stack count over an item; mods' mixins add to the end of it. */
	public void method_51432(class_327 textRenderer, class_1799 stack, int x, int y, String countText) {
		// This stub draws only the count. Minecraft also draws the durability bar and the cooldown
		// shading here.
		String count = countText != null ? countText : stack.count > 1 ? String.valueOf(stack.count) : null;
		if (count != null) {
			method_25303(textRenderer, count, x + 17 - textRenderer.method_1727(count), y + 9, 0xFFFFFFFF);
		}
	}
}
