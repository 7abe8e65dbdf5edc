// Stand-in for Minecraft's TextFieldWidget: a filtered, length-limited text.
package net.minecraft;

import java.util.Objects;
import java.util.function.Predicate;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private Predicate<String> filter = Objects::nonNull;
	private class_2561 placeholder = class_2561.method_43473();

	public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public void method_1890(Predicate<String> filter) {
		this.filter = filter;
	}

	/**
	 * Unlike the game's setText, this moves no cursor and notifies no change listener; it only
	 * stores the text.
	 */
	public void method_1852(String text) {
		if (filter.test(text)) {
			this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
		}
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public String method_1882() {
		return text;
	}

	@Override
	class_2561 shown() {
		return text.isEmpty() ? placeholder : class_2561.method_43470(text);
	}
}
