// Stand-in for the game class of this name (see README).
package net.minecraft.server;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    /**
     * Unknown ids give a holder here; the game returns null.
     */
    public AdvancementHolder get(ResourceLocation id) { return new AdvancementHolder(id); }
}
