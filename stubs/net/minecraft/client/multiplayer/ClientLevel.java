// Stand-in for the game class of this name (see README).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server.dimension(), true);
        this.server = server;
    }

    @Override
    public long getGameTime() {
        // Read straight from the server level here, not synced by packets as in the game.
        return server.getGameTime();
    }

    @Override
    public long getDayTime() {
        return server.getDayTime();
    }
}
