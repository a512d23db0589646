// Stand-in for the game class of this name (see README).
package net.minecraft.advancements;

public class AdvancementProgress {
    private boolean done;

    public boolean isDone() { return done; }

    /**
     * Ignores the criterion and completes on first grant, unlike Minecraft.
     */
    public boolean grantProgress(String criterion) {
        boolean was = done;
        done = true;
        return !was;
    }
}
