/*
 * Gives the mod menu a factory that opens the settings screen over the parent screen it passes in.
 */
package com.melvilin.itemcooldownoverlay.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ItemCooldownOverlayModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ItemCooldownOverlayScreen::new;
	}
}
