// Stand-in for the game class of this name (see README).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft, lacks the value component.
 */
public record AdvancementHolder(ResourceLocation id) {
}
