// Stand-in for Minecraft's Items: only the ender pearl.
package net.minecraft;

public class class_1802 {
	public static final class_1792 field_8634 = new class_1792();
}
