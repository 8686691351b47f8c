/*
 * Temporarily empties an advancement widget's hover description while its tooltip is drawn, then
 * puts it back. The HEAD injection on drawHover stores the real list in a unique field and swaps
 * in an empty list. The RETURN injection restores it, so the widget's own description is unchanged
 * between draws. The swap happens only for unfinished advancements whose id BossAdvancements
 * reports as hidden.
 */
package com.alrotro.mixin;

import com.alrotro.almanac.BossAdvancements;

import java.util.List;

import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides the hover description of unfinished advancements that BossAdvancements marks, restoring it after drawing. */
@Mixin(AdvancementWidget.class)
public abstract class AdvancementWidgetMixin {

    @Shadow @Final @Mutable private List<FormattedCharSequence> description;
    @Shadow @Final private AdvancementNode advancementNode;
    @Shadow private AdvancementProgress progress;

    /**
     * Holds the real description only between the two drawHover injections; null means nothing was
     * swapped out.
     */
    @Unique private List<FormattedCharSequence> hunters_almanac$hidden;

    @Inject(method = "drawHover", at = @At("HEAD"))
    private void hunters_almanac$hideDescription(GuiGraphics graphics, int x, int y, float alpha, int originX, int originY,
            CallbackInfo ci) {
        // Cleared first so a value left over from an earlier draw is not written back by the
        // RETURN hook.
        hunters_almanac$hidden = null;
        // A null progress counts as unfinished, so its description can still be hidden.
        if (progress != null && progress.isDone()) {
            return;
        }
        if (BossAdvancements.hidesDescription(advancementNode.holder().id())) {
            hunters_almanac$hidden = description;
            // description is final in the target class; @Mutable lets this assignment through.
            description = List.of();
        }
    }

    @Inject(method = "drawHover", at = @At("RETURN"))
    private void hunters_almanac$restoreDescription(GuiGraphics graphics, int x, int y, float alpha, int originX, int originY,
            CallbackInfo ci) {
        // Restores only when the HEAD hook swapped the list, leaving done or unmarked advancements
        // untouched.
        if (hunters_almanac$hidden != null) {
            description = hunters_almanac$hidden;
            hunters_almanac$hidden = null;
        }
    }
}
