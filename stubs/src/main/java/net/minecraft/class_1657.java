// Stand-in for Minecraft's PlayerEntity: a hotbar, a selected slot and health.
package net.minecraft;

public class class_1657 extends class_1297 {
	public final class_1799[] hotbar = new class_1799[9];
	public int selectedSlot;
	public float health = 20.0F;

	public class_1799 method_5998(class_1268 hand) {
		return method_6047();
	}

	public class_1799 method_6047() {
		return hotbar[selectedSlot];
	}

	public float method_6032() {
		return health;
	}

	public boolean method_29504() {
		return health <= 0.0F;
	}
}
