// Stand-in for Minecraft's ClientPlayNetworkHandler: nothing of it is called.
package net.minecraft;

public class class_634 {
}
