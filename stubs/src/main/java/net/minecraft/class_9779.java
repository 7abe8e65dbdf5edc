// Stand-in for Minecraft's RenderTickCounter: nothing of it is called.
package net.minecraft;

public interface class_9779 {
}
