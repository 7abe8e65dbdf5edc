/*
 * Edits an opaque color with three 0–255 sliders and hands the result to the callback only when
 * Done is pressed; Cancel and closing go back to the parent without calling it. The slider lambdas
 * write into the screen's channel fields, and the preview swatch and the Done handler both read
 * those fields through currentColor.
 */
package com.melvilin.itemcooldownoverlay.config;

import java.util.function.IntConsumer;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ColorPickerScreen extends class_437 {
	private static final int PANEL_WIDTH = 260;
	private static final int FIELD_HEIGHT = 20;

	private final class_437 parent;
	private final IntConsumer saveConsumer;

	private int red;
	private int green;
	private int blue;

	protected ColorPickerScreen(class_437 parent, class_2561 title, int initialColor, IntConsumer saveConsumer) {
		super(title);
		this.parent = parent;
		this.saveConsumer = saveConsumer;
		// The alpha byte of the initial color is dropped; currentColor puts it back as fully
		// opaque.
		this.red = (initialColor >> 16) & 0xFF;
		this.green = (initialColor >> 8) & 0xFF;
		this.blue = initialColor & 0xFF;
	}

	@Override
	protected void method_25426() {
		// Centres a 260-wide, 166-tall panel with minimum margins, so a 400×240 screen gives left
		// 70 and top 37; the render method repeats this math, so the two must change together.
		int left = Math.max(8, (this.field_22789 - PANEL_WIDTH) / 2);
		int top = Math.max(18, (this.field_22790 - 166) / 2);

		// Each slider starts from the current field value, so building the widgets again keeps the
		// edits made so far.
		this.method_37063(new ColorSlider(left, top + 44, PANEL_WIDTH, FIELD_HEIGHT, "R", red, value -> red = value));
		this.method_37063(new ColorSlider(left, top + 70, PANEL_WIDTH, FIELD_HEIGHT, "G", green, value -> green = value));
		this.method_37063(new ColorSlider(left, top + 96, PANEL_WIDTH, FIELD_HEIGHT, "B", blue, value -> blue = value));

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
			// The callback runs before control returns to the parent screen.
			saveConsumer.accept(currentColor());
			method_25419();
		}).method_46434(left, top + 134, 124, FIELD_HEIGHT).method_46431());

		this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> method_25419())
				.method_46434(left + 136, top + 134, 124, FIELD_HEIGHT).method_46431());
	}

	@Override
	public void method_25419() {
		if (this.field_22787 != null) {
			this.field_22787.method_1507(parent);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0x99000000);
		super.method_25394(context, mouseX, mouseY, delta);

		int left = Math.max(8, (this.field_22789 - PANEL_WIDTH) / 2);
		int top = Math.max(18, (this.field_22790 - 166) / 2);

		context.method_27534(this.field_22793, this.field_22785.method_27661().method_27695(class_124.field_1075, class_124.field_1067), this.field_22789 / 2, top + 8, 0xFFFFFFFF);
		// Preview swatch between top+26 and top+36, drawn in the current color and outlined in
		// white on all four sides.
		context.method_25294(left, top + 26, left + PANEL_WIDTH, top + 36, currentColor());
		context.method_51738(left, left + PANEL_WIDTH, top + 26, 0xFFFFFFFF);
		context.method_51738(left, left + PANEL_WIDTH, top + 36, 0xFFFFFFFF);
		context.method_51742(left, top + 26, top + 36, 0xFFFFFFFF);
		context.method_51742(left + PANEL_WIDTH, top + 26, top + 36, 0xFFFFFFFF);
	}

	private int currentColor() {
		// The sliders keep each channel within 0–255, so the shifted bytes cannot overlap.
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	private static final class ColorSlider extends class_357 {
		private final String channel;
		private final IntConsumer consumer;

		private ColorSlider(int x, int y, int width, int height, String channel, int initialValue, IntConsumer consumer) {
			super(x, y, width, height, class_2561.method_43473(), initialValue / 255.0);
			this.channel = channel;
			this.consumer = consumer;
			// Builds the label from the initial value right away.
			this.method_25346();
		}

		@Override
		protected void method_25346() {
			this.method_25355(class_2561.method_43470(channel + ": " + value()));
		}

		@Override
		protected void method_25344() {
			// Pushes the new channel value to the screen, then refreshes the label to match.
			consumer.accept(value());
			method_25346();
		}

		private int value() {
			// Maps the 0–1 slider position to 0–255 with rounding, so 0.5 gives 128; the clamp
			// holds the ends.
			return Math.max(0, Math.min(255, (int) Math.round(this.field_22753 * 255.0)));
		}
	}
}
