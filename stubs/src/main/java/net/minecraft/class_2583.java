// Stand-in for Minecraft's Style; colour and bold are taken and not drawn.
package net.minecraft;

public class class_2583 {
	public class_2583 method_36139(int rgb) {
		return this;
	}

	public class_2583 method_10982(Boolean bold) {
		return this;
	}
}
