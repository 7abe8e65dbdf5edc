// Stand-in for Minecraft's ClickableWidget: a box with a message.
package net.minecraft;

public abstract class class_339 {
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	public class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	/** What the widget shows on screen. */
	class_2561 shown() {
		return message;
	}
}
