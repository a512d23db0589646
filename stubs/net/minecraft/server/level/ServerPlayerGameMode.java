// Stand-in for the game class of this name (see README).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    /**
     * Always true; game returns false if unchanged.
     */
    public boolean changeGameModeForPlayer(GameType type) {
        gameModeForPlayer = type;
        return true;
    }
}
