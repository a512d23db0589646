// Stand-in for the game class of this name (see README).
package host;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length > 1 && args[0].equals("--datagen")) {
            Host.generateData(Path.of(args[1]));
            return;
        }
        MinecraftServer server = Host.boot();
        Host.login(server, "Player");
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        Host.run(server, ticks);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            for (Component line : p.chat) System.out.println("[chat] " + line.getString());
        }
        Screen screen = Minecraft.getInstance().screen;
        System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getName() + " \"" + screen.getTitle().getString() + "\""));
        if (args.length > 1 && screen != null) {
            Thread.sleep(500);
            Minecraft.getInstance().saveScreenshot(Path.of(args[1]));
            System.out.println("[screen] saved " + args[1]);
        }
    }
}
