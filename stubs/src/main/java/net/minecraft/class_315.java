// Stand-in for Minecraft's GameOptions: only the hidden HUD (F1).
package net.minecraft;

public class class_315 {
	public boolean field_1842;
}
