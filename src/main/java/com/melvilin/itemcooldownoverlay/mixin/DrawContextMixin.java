/*
 * Runs after a class_332 method that gets a stack and its count text, and draws the overlay text
 * that ItemCooldownOverlayClient returns for that stack, at the same x and y.
 */
package com.melvilin.itemcooldownoverlay.mixin;

import com.melvilin.itemcooldownoverlay.ItemCooldownOverlayClient;

import net.minecraft.class_1799;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// スタック数の描画の後に、クールダウンの表示を重ねて描く。
@Mixin(class_332.class)
public class DrawContextMixin {
    /**
     * TAIL runs this after the target method's own drawing, so the overlay is drawn over it.
     */
    @Inject(method = "method_51432",
            at = @At("TAIL"))
    private void itemcooldownoverlay$drawCooldownText(class_327 textRenderer, class_1799 stack, int x, int y, String stackCountText, CallbackInfo ci) {
        ItemCooldownOverlayClient.OverlayText overlay = ItemCooldownOverlayClient.overlayText(stack);
        if (overlay == null) {
            // 表示するものが無ければ通常の描画のままにする。
            return;
        }

        // The cast through Object lets the mixin reach the class_332 instance it is applied to.
        class_332 context = (class_332) (Object) this;
        context.method_25303(textRenderer, overlay.text(), x, y, overlay.color());
    }
}
