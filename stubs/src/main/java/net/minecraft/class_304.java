// Stand-in for Minecraft's KeyBinding: counts presses of its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	/** The game's key handling: every registered binding. */
	public static final List<class_304> REGISTERED = new ArrayList<>();

	private final int code;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.code = code;
	}

	/** What the game does when a key goes down. */
	public static void press(int code) {
		REGISTERED.stream().filter(binding -> binding.code == code).forEach(binding -> binding.timesPressed++);
	}

	public boolean method_1436() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}

	public static final class class_11900 {
		private class_11900() {
		}

		public static class_11900 method_74698(class_2960 id) {
			return new class_11900();
		}
	}
}
