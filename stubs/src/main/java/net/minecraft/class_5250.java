// Stand-in for Minecraft's MutableText; formatting is taken and not drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
	/** The game's translation table, filled from each mod's en_us.json. */
	public static final Map<String, String> TRANSLATIONS = new HashMap<>();

	private final String content;
	private final boolean translatable;
	private final List<class_2561> siblings = new ArrayList<>();

	class_5250(String content, boolean translatable) {
		this.content = content;
		this.translatable = translatable;
	}

	/**
	 * These formatting and style methods keep no style, unlike the game's, which store it on the
	 * text; the style updater's result is dropped.
	 */
	public class_5250 method_27692(class_124 formatting) {
		return this;
	}

	public class_5250 method_27695(class_124... formattings) {
		return this;
	}

	public class_5250 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
		styleUpdater.apply(new class_2583());
		return this;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(content, translatable);
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(translatable ? TRANSLATIONS.getOrDefault(content, content) : content);
		siblings.forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}
}
