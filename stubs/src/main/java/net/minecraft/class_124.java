// Stand-in for Minecraft's Formatting: the codes the mod names.
package net.minecraft;

public enum class_124 {
	field_1075, field_1067, field_1063, field_1068, field_1080, field_1056, field_1060, field_1061
}
