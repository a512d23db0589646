// Stand-in for the game class of this name (see README).
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final Goal goal;
    private boolean running;

    /**
     * Priority is dropped here; the game keeps it.
     */
    public WrappedGoal(int priority, Goal goal) {
        this.goal = goal;
    }

    public Goal getGoal() { return goal; }

    void tick() {
        if (running && !goal.canContinueToUse()) {
            running = false;
            goal.stop();
        } else if (!running && goal.canUse()) {
            running = true;
            goal.start();
        }
        if (running) goal.tick();
    }
}
