/*
 * Builds a settings screen for the cooldown overlay and copies the edited values into the shared
 * config only when Save is pressed. Toggles, colors and text size are held in the working fields,
 * and the three numeric values stay as text until they are parsed. Opening a color picker stores
 * the typed numbers in typedValues, so the rebuild that follows can restore them. The draw method
 * places labels at the same x and y offsets that rebuild uses for widgets, so both layouts must
 * change together.
 */
package com.melvilin.itemcooldownoverlay.config;

import com.melvilin.itemcooldownoverlay.ItemCooldownOverlayClient;

import java.awt.Color;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ItemCooldownOverlayScreen extends class_437 {
    /**
     * Two columns of 166 at left and left + 174 leave an 8-pixel gap: 166 + 8 + 166 = 340, the
     * full-width crosshair button.
     */
    private static final int PANEL_WIDTH = 340;
    private static final int FIELD_HEIGHT = 20;
    private static final int TITLE_HEIGHT = 42;
    private static final int SECTION_GAP = 36;

    private final class_437 parent;

    private class_342 pearlCooldownField;
    private class_342 okDurationField;
    private class_342 crosshairOffsetField;

    private class_4185 enabledButton;
    private class_4185 okButton;
    private class_4185 crosshairButton;
    private class_4185 textSizeButton;
    private class_4185 countdownColorButton;
    private class_4185 readyColorButton;

    private boolean workingEnabled;
    private boolean workingShowOk;
    private boolean workingCrosshairTextEnabled;
    private String workingTextSize;
    private int workingCountdownColor;
    /**
     * Colors are stored as ARGB ints, so the alpha byte is included.
     */
    private int workingReadyColor;
    // Values typed into the text fields, kept here while the color picker is open.
    private ItemCooldownOverlayConfig typedValues;

    public ItemCooldownOverlayScreen(class_437 parent) {
        super(class_2561.method_43471("text.itemcooldownoverlay.title"));
        this.parent = parent;

        ItemCooldownOverlayConfig config = ItemCooldownOverlayClient.CONFIG;
        // With no loaded config, every toggle starts ON and the colors and text size start at the
        // same defaults that saveAndClose falls back to.
        this.workingEnabled = config == null || config.enabled;
        this.workingShowOk = config == null || config.showReadyOk;
        this.workingCrosshairTextEnabled = config == null || config.crosshairTextEnabled;
        // The old crosshairTextScale is passed along, so normalizeTextSize can derive a size from
        // it.
        this.workingTextSize = config == null
                ? "NORMAL"
                : ItemCooldownOverlayConfig.normalizeTextSize(config.textSize, config.crosshairTextScale);
        this.workingCountdownColor = config == null ? 0xFFFF3030 : config.countdownColor;
        this.workingReadyColor = config == null ? 0xFF55FF55 : config.readyColor;
    }

    @Override
    protected void method_25426() {
        rebuild();
    }

    /**
     * Every widget is recreated from the working fields and the config, so values typed into text
     * fields must be kept in typedValues before anything triggers a rebuild.
     */
    private void rebuild() {
        method_37067();

        // typedValues stays null until a color button is pressed, so the first build reads the
        // live config. Later builds read the saved typed numbers, and only the three numeric
        // fields are taken from it.
        ItemCooldownOverlayConfig config = typedValues == null ? ItemCooldownOverlayClient.CONFIG : typedValues;
        int left = left();
        int y = top() + TITLE_HEIGHT;

        this.enabledButton = method_37063(class_4185.method_46430(
                        toggleText("text.itemcooldownoverlay.enabled", workingEnabled),
                        button -> {
                            workingEnabled = !workingEnabled;
                            button.method_25355(toggleText("text.itemcooldownoverlay.enabled", workingEnabled));
                        })
                .method_46434(left, y, 166, FIELD_HEIGHT)
                .method_46431());

        this.okButton = method_37063(class_4185.method_46430(
                        toggleText("text.itemcooldownoverlay.show_ok", workingShowOk),
                        button -> {
                            workingShowOk = !workingShowOk;
                            button.method_25355(toggleText("text.itemcooldownoverlay.show_ok", workingShowOk));
                        })
                .method_46434(left + 174, y, 166, FIELD_HEIGHT)
                .method_46431());

        // Each section is one header row plus 11 pixels. Labels drawn by method_25394 sit at y,
        // and widgets sit at y + 11.
        y += 30;
        this.pearlCooldownField = method_37063(secondsField(
                left,
                y + 11,
                "text.itemcooldownoverlay.pearl_cooldown",
                config == null ? 1.0 : config.pearlCooldownSeconds));

        this.okDurationField = method_37063(secondsField(
                left + 174,
                y + 11,
                "text.itemcooldownoverlay.ok_duration",
                config == null ? 0.75 : config.readyOkSeconds));

        y += SECTION_GAP;
        this.countdownColorButton = method_37063(colorButton(
                left,
                y + 11,
                "text.itemcooldownoverlay.countdown_color",
                workingCountdownColor,
                button -> {
                    // Opening the picker replaces this screen, so typed values are kept first or they
                    // would be lost on return.
                    syncEditableFields();
                    // The picker gets this screen as its parent and a callback that updates
                    // workingCountdownColor. The button label is changed only if the button
                    // exists, because rebuild may have replaced it.
                    class_310.method_1551().method_1507(new ColorPickerScreen(
                            this,
                            class_2561.method_43471("text.itemcooldownoverlay.countdown_color"),
                            workingCountdownColor,
                            color -> {
                                workingCountdownColor = color;
                                if (countdownColorButton != null) {
                                    countdownColorButton.method_25355(colorButtonText(
                                            "text.itemcooldownoverlay.countdown_color",
                                            workingCountdownColor));
                                }
                            }));
                }));

        this.readyColorButton = method_37063(colorButton(
                left + 174,
                y + 11,
                "text.itemcooldownoverlay.ready_color",
                workingReadyColor,
                button -> {
                    syncEditableFields();
                    class_310.method_1551().method_1507(new ColorPickerScreen(
                            this,
                            class_2561.method_43471("text.itemcooldownoverlay.ready_color"),
                            workingReadyColor,
                            color -> {
                                workingReadyColor = color;
                                if (readyColorButton != null) {
                                    readyColorButton.method_25355(colorButtonText(
                                            "text.itemcooldownoverlay.ready_color",
                                            workingReadyColor));
                                }
                            }));
                }));

        y += SECTION_GAP;
        this.textSizeButton = method_37063(class_4185.method_46430(
                        textSizeText(workingTextSize),
                        button -> {
                            workingTextSize = ItemCooldownOverlayConfig.nextTextSize(workingTextSize);
                            button.method_25355(textSizeText(workingTextSize));
                        })
                .method_46434(left, y + 11, 166, FIELD_HEIGHT)
                .method_46431());

        // Built inline, not with secondsField, because it holds a whole number of pixels, not
        // seconds.
        this.crosshairOffsetField = method_37063(new class_342(
                field_22793,
                left + 174,
                y + 11,
                166,
                FIELD_HEIGHT,
                class_2561.method_43471("text.itemcooldownoverlay.crosshair_offset")));
        this.crosshairOffsetField.method_1880(2);
        // The predicate allows empty text or up to two digits, so a saved offset falls in 0 to 99.
        // Empty text falls back to 14 in saveAndClose.
        this.crosshairOffsetField.method_1890(value -> value == null
                || value.isEmpty()
                || value.matches("\\d{0,2}"));
        // 14 is also the fallback used when the field is blank on save.
        this.crosshairOffsetField.method_1852(String.valueOf(config == null ? 14 : config.crosshairYOffset));
        this.crosshairOffsetField.method_47404(class_2561.method_43470("14").method_27692(class_124.field_1063));

        y += SECTION_GAP;
        this.crosshairButton = method_37063(class_4185.method_46430(
                        toggleText("text.itemcooldownoverlay.crosshair_text", workingCrosshairTextEnabled),
                        button -> {
                            workingCrosshairTextEnabled = !workingCrosshairTextEnabled;
                            button.method_25355(toggleText("text.itemcooldownoverlay.crosshair_text", workingCrosshairTextEnabled));
                        })
                .method_46434(left, y, PANEL_WIDTH, FIELD_HEIGHT)
                .method_46431());

        // 34 is the gap from the crosshair row to the Save/Close row. The top() height of 234
        // counts it.
        y += 34;
        // Only Save writes anything. Close returns without touching the config.
        method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> saveAndClose())
                .method_46434(left, y, 166, FIELD_HEIGHT)
                .method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> method_25419())
                .method_46434(left + 174, y, 166, FIELD_HEIGHT)
                .method_46431());
    }

    private class_342 secondsField(int x, int y, String labelKey, double value) {
        class_342 field = new class_342(
                field_22793,
                x,
                y,
                166,
                FIELD_HEIGHT,
                class_2561.method_43471(labelKey));
        // Six characters fits the largest value isSecondsText admits: "999.99".
        field.method_1880(6);
        field.method_1890(ItemCooldownOverlayScreen::isSecondsText);
        // Locale.ROOT always gives a '.' decimal separator, which the isSecondsText pattern
        // requires. For example, 0.75 shows as "0.75" and 1.0 as "1.00".
        field.method_1852(String.format(Locale.ROOT, "%.2f", value));
        field.method_47404(class_2561.method_43470("1.00").method_27692(class_124.field_1063));
        return field;
    }

    private class_4185 colorButton(int x, int y, String labelKey, int color, class_4185.class_4241 action) {
        return class_4185.method_46430(
                        colorButtonText(labelKey, color),
                        action)
                .method_46434(x, y, 166, FIELD_HEIGHT)
                .method_46431();
    }

    private static class_2561 colorButtonText(String labelKey, int color) {
        return class_2561.method_43471(labelKey)
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(" ###")
                        .method_27694(style -> style.method_36139(color & 0xFFFFFF).method_10982(true)));
    }

    private void saveAndClose() {
        // If CONFIG is null, a new config is filled in, so Save still works before any config has
        // loaded.
        ItemCooldownOverlayConfig config = ItemCooldownOverlayClient.CONFIG == null
                ? new ItemCooldownOverlayConfig()
                : ItemCooldownOverlayClient.CONFIG;

        config.enabled = workingEnabled;
        config.showReadyOk = workingShowOk;
        config.crosshairTextEnabled = workingCrosshairTextEnabled;
        // The text is read straight from the fields, not from typedValues, so the latest edits
        // win. Blank or unparsable text falls back to the built-in default, not the previous
        // value.
        config.pearlCooldownSeconds = parseSeconds(pearlCooldownField.method_1882(), 1.0);
        config.readyOkSeconds = parseSeconds(okDurationField.method_1882(), 0.75);
        config.countdownColor = ItemCooldownOverlayConfig.normalizeColor(workingCountdownColor, 0xFFFF3030);
        config.readyColor = ItemCooldownOverlayConfig.normalizeColor(workingReadyColor, 0xFF55FF55);
        // normalizeTextSize runs again here, and textSize is set before crosshairTextScale is
        // derived from it, so the two stay consistent.
        config.textSize = ItemCooldownOverlayConfig.normalizeTextSize(workingTextSize, 0.75F);
        config.crosshairTextScale = ItemCooldownOverlayConfig.scaleForTextSize(config.textSize);
        // Rounded to the nearest pixel. For example, "7" gives 7, and "" gives 14.
        config.crosshairYOffset = (int) Math.round(parseDouble(crosshairOffsetField.method_1882(), 14.0));

        // CONFIG is assigned before save and onConfigSaved run, so anything reading CONFIG during
        // those calls sees this object.
        ItemCooldownOverlayClient.CONFIG = config;
        config.save();
        ItemCooldownOverlayClient.onConfigSaved();
        method_25419();
    }

    // Keeps typed values so they survive the rebuild after the color picker closes; only Save
    // writes them to the config.
    private void syncEditableFields() {
        ItemCooldownOverlayConfig config = ItemCooldownOverlayClient.CONFIG == null
                ? new ItemCooldownOverlayConfig()
                : ItemCooldownOverlayClient.CONFIG;
        // A fresh config holds only the three numbers. Its other fields keep their defaults, but
        // rebuild reads only these three from it.
        typedValues = new ItemCooldownOverlayConfig();
        // A missing field yields "", which makes parseDouble return the config's value, leaving it
        // unchanged.
        typedValues.pearlCooldownSeconds = parseSeconds(
                pearlCooldownField == null ? "" : pearlCooldownField.method_1882(),
                config.pearlCooldownSeconds);
        typedValues.readyOkSeconds = parseSeconds(
                okDurationField == null ? "" : okDurationField.method_1882(),
                config.readyOkSeconds);
        // The offset goes through parseDouble, not parseSeconds, so it is not rounded to seconds.
        typedValues.crosshairYOffset = (int) Math.round(parseDouble(
                crosshairOffsetField == null ? "" : crosshairOffsetField.method_1882(),
                config.crosshairYOffset));
    }

    @Override
    public void method_25419() {
        // If field_22787 is null, this does nothing, and the screen stays open.
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with translucent black (alpha 0x99) before the widgets are drawn
        // on top.
        context.method_25294(0, 0, field_22789, field_22790, 0x99000000);
        super.method_25394(context, mouseX, mouseY, delta);

        int left = left();
        int top = top();
        drawRgbTitle(context, top + 8);
        context.method_27534(
                field_22793,
                class_2561.method_43470("by ExampleDev").method_27695(class_124.field_1080, class_124.field_1056),
                field_22789 / 2,
                top + 23,
                0xFFFFFFFF);

        // top + TITLE_HEIGHT + 30 matches the first field row in rebuild, so each label sits 11
        // pixels above its widget.
        int y = top + TITLE_HEIGHT + 30;
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.pearl_cooldown").method_27692(class_124.field_1080), left, y, 0xFFFFFFFF);
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.ok_duration").method_27692(class_124.field_1080), left + 174, y, 0xFFFFFFFF);

        y += SECTION_GAP;
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.countdown_color").method_27692(class_124.field_1080), left, y, 0xFFFFFFFF);
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.ready_color").method_27692(class_124.field_1080), left + 174, y, 0xFFFFFFFF);

        y += SECTION_GAP;
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.text_size").method_27692(class_124.field_1080), left, y, 0xFFFFFFFF);
        context.method_27535(field_22793, class_2561.method_43471("text.itemcooldownoverlay.crosshair_offset").method_27692(class_124.field_1080), left + 174, y, 0xFFFFFFFF);
    }

    private int left() {
        // Centers the panel horizontally, but keeps at least 8 pixels of margin. For example, a
        // width of 500 gives (500 - 340) / 2 = 80, and a width of 340 or less gives 8.
        return Math.max(8, (field_22789 - PANEL_WIDTH) / 2);
    }

    private int top() {
        // 234 is the laid-out height: 42 title + 30 + 36 + 36 + 36 + 34 + 20 button height.
        int totalHeight = 234;
        return Math.max(8, (field_22790 - totalHeight) / 2);
    }

    private static class_2561 toggleText(String key, boolean value) {
        return class_2561.method_43471(key)
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(value ? "ON" : "OFF")
                        .method_27695(value ? class_124.field_1060 : class_124.field_1061, class_124.field_1067));
    }

    private static class_2561 textSizeText(String size) {
        // Any value normalizeTextSize does not return as SMALL or BIG shows the normal label.
        String normalized = ItemCooldownOverlayConfig.normalizeTextSize(size, 0.75F);
        String key = switch (normalized) {
            case "SMALL" -> "text.itemcooldownoverlay.text_size.small";
            case "BIG" -> "text.itemcooldownoverlay.text_size.big";
            default -> "text.itemcooldownoverlay.text_size.normal";
        };

        return class_2561.method_43471("text.itemcooldownoverlay.text_size")
                .method_27692(class_124.field_1068)
                .method_10852(class_2561.method_43470(": ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43471(key)
                        .method_27695(class_124.field_1075, class_124.field_1067));
    }

    private static boolean isSecondsText(String value) {
        // Empty text is allowed, so the field can be cleared while typing. Partial values such as
        // "1." or "." also pass. "1." parses to 1.0, while "." fails to parse and falls back to
        // the default.
        return value == null || value.isEmpty() || value.matches("\\d{0,3}(\\.\\d{0,2})?");
    }

    private static double parseSeconds(String value, double fallback) {
        // Parses the text first, or takes the fallback, and then passes the result through
        // roundSeconds.
        return ItemCooldownOverlayConfig.roundSeconds(parseDouble(value, fallback));
    }

    private static double parseDouble(String value, double fallback) {
        // A blank or unparsable value returns the fallback, so callers never see an exception.
        if (value == null || value.isBlank()) {
            return fallback;
        }

        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private void drawRgbTitle(class_332 context, int y) {
        String text = field_22785.getString();
        // Centered on the whole bold string's width, then advanced one character at a time by each
        // bold glyph's own width.
        int x = (field_22789 - field_22793.method_27525(class_2561.method_43470(text).method_27692(class_124.field_1067))) / 2;
        long now = System.currentTimeMillis();

        for (int i = 0; i < text.length(); i++) {
            String character = String.valueOf(text.charAt(i));
            // Hue moves one degree every 18 ms, a full cycle about every 6.5 seconds, and each
            // character is offset another 18 degrees. For example, with now / 18 = 100 and i = 2,
            // the hue is 136 / 360, about 0.378.
            int color = Color.HSBtoRGB((now / 18L + i * 18) % 360L / 360.0F, 0.9F, 1.0F);
            class_2561 glyph = class_2561.method_43470(character).method_27692(class_124.field_1067);
            context.method_27535(field_22793, glyph, x, y, color);
            // Each glyph's bold width is added after it is drawn, so the spacing matches the width
            // used for centering.
            x += field_22793.method_27525(glyph);
        }
    }
}
