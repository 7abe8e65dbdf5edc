// Stand-in for Minecraft's StringVisitable: text that reads as one string.
package net.minecraft;

public interface class_5348 {
	String getString();
}
