// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public class class_1799 {
	private final class_1792 item;
	public final int count;

	public class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * A zero count still matches its item here, whereas Minecraft treats such a stack as empty
	 * air.
	 */
	public boolean method_31574(class_1792 item) {
		return this.item == item;
	}
}
